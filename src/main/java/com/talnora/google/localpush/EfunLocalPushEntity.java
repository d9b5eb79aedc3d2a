package com.talnora.google.localpush;

import com.talnora.google.base.EfunFirebaseBean;

/**
 * Built only through the two builders. The immediate builder sets just title and body, so key is
 * null and waitTime is 0.
 */
public class EfunLocalPushEntity extends EfunFirebaseBean {
	/**
	 * 本地消息的唯一key，必须存在
	 */
	private String key;
	private String title;
	private String body;
	private String userId;
	private String serverCode;
	private String roleId;
	private long waitTime;
	
	private EfunLocalPushEntity(){
		
	}
	
	/**
	 * Key, ids and waitTime stay null or 0, so push() shows this notice at once.
	 */
	private EfunLocalPushEntity(BuilderImmediatelyPush builder){
		title = builder.title;
		body = builder.body;
	}
	
	/**
	 * waitTime is in seconds. A value of 0 or less still makes push() show the notice at once.
	 */
	private EfunLocalPushEntity(BuilderDelayedPush builder){
		title = builder.title;
		body = builder.body;
		userId = builder.userId;
		roleId = builder.roleId;
		serverCode = builder.serverCode;
		waitTime = builder.waitTime;
		key = builder.key;
	}

	public long getWaitTime() {
		return waitTime;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getUserId() {
		return userId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 立即推送
	 */
	public static class BuilderImmediatelyPush{
		private String title;
		private String body;
		
		public BuilderImmediatelyPush(){
			
		}

		public BuilderImmediatelyPush setTitle(String title){
			this.title = title;
			return this;
		}
		
		public BuilderImmediatelyPush setBody(String body){
			this.body = body;
			return this;
		}
		
		public EfunLocalPushEntity build(){
			return new EfunLocalPushEntity(this);
		}
	}
	
	/**
	 * 延迟推送
	 */
	public static class BuilderDelayedPush{
		/**
		 * 本地消息的唯一key，必须存在
		 */
		private String key;
		private String title;
		private String body;
		private String userId;
		private String serverCode;
		private String roleId;
		/**
		 * If setWaitTime is never called, a delayed entity is shown immediately.
		 */
		private long waitTime = 0;
		
		/**
		 * 本地消息的唯一key，必须存在
		 */
		public BuilderDelayedPush(String key) {
			this.key = key;
		}
		
		/**
		 * 本地消息的唯一key，必须存在
		 */
		public BuilderDelayedPush setKey(String key){
			this.key = key;
			return this;
		}
		
		/**
		 * 多久后推送
		 * @param waitTime 等待时间，传的单位必须为秒
		 */
		public BuilderDelayedPush setWaitTime(long waitTime){
			this.waitTime = waitTime;
			return this;
		}
		
		public BuilderDelayedPush setTitle(String title){
			this.title = title;
			return this;
		}
		
		public BuilderDelayedPush setBody(String body){
			this.body = body;
			return this;
		}
		
		public BuilderDelayedPush setUserId(String userId){
			this.userId = userId;
			return this;
		}
		
		public BuilderDelayedPush setServerCode(String serverCode){
			this.serverCode = serverCode;
			return this;
		}
		
		public BuilderDelayedPush setRoleId(String roleId){
			this.roleId = roleId;
			return this;
		}
		
		public EfunLocalPushEntity build(){
			return new EfunLocalPushEntity(this);
		}
		
	}
	
}
