// Stand-in for the Facebook fork's invitable friend (com.facebook.efun.InviteFriend).
package com.facebook.efun;

/** A friend who can be invited: the invite id, the name and the picture. */
public class InviteFriend {
    private final String id;
    private final String name;
    private final InviteFriendPicture picture;

    public InviteFriend(String id, String name, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.picture = new InviteFriendPicture(pictureUrl);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public InviteFriendPicture getInviteFriendPicture() {
        return picture;
    }

    public static class InviteFriendPicture {
        private final String url;

        InviteFriendPicture(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
