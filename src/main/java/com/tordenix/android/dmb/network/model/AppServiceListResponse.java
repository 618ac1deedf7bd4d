package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Service list (app_service_list) that builds the drawer menu and the web services, kept in
 * service.json. Its services are keyed by name: "slide" (menu rows), "service_player" (the fixed
 * home / set / clip buttons) and "service_web" (the web service tabs).
 */
public class AppServiceListResponse extends AbstractResponse {

	private static final long serialVersionUID = 1930375126917326114L;

	private String ver;

	private HashMap<String, Service> service;

	public String getVer() {
		return ver;
	}

	/**
	 * The service of the given name, or null.
	 */
	public Service getService(String name) {
		return service != null ? service.get(name) : null;
	}

	public Service getServiceWebService() {
		return getService("service_web");
	}

	public static class Service {
		private ArrayList<Data> data;

		public ArrayList<Data> getData() {
			return data;
		}
	}

	/**
	 * One menu entry. service_type "1" routes by tag, "3" opens service_action outside the app,
	 * others open the web service of the tag. color is "text|normal|pressed" for menu rows and
	 * carries the clip id or link for the clip and out_link tags.
	 */
	public static class Data {
		private String index;
		private String tag;
		private String title;
		private String color;
		private String service_action;
		private String service_type;
		private String icon_url;
		private String new_yn;
		private String logid;
		private ArrayList<ServiceBtn> service_btn;

		public Integer getIntegerIndex() {
			try {
				return Integer.valueOf(index);
			} catch (Exception e) {
				return 0;
			}
		}

		public String getTag() {
			return tag;
		}

		public String getTitle() {
			return title;
		}

		public String getColor() {
			return color;
		}

		public String getService_action() {
			return service_action;
		}

		public String getService_type() {
			return service_type;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public boolean isShowingNewIcon() {
			return "Y".equalsIgnoreCase(new_yn);
		}

		public String getLogid() {
			return logid;
		}

		/**
		 * The extra button (e.g. "help", "notice") of this web service, or null.
		 */
		public ServiceBtn getService_btn(String tag) {
			if (service_btn != null) {
				for (ServiceBtn btn : service_btn) {
					if (btn != null && tag != null && tag.equals(btn.tag)) {
						return btn;
					}
				}
			}
			return null;
		}
	}

	public static class ServiceBtn {
		private String tag;
		private String title;
		private String action;

		public String getTitle() {
			return title;
		}

		public String getAction() {
			return action;
		}
	}
}
