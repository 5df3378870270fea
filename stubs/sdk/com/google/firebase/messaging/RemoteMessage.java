// Stand-in for Firebase Messaging (needs a Google project's config and service): a message with sender and notification.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final String from;
    private final Notification notification;

    /**
     * Firebase has no such constructor; notification is null here only if title and body both are.
     */
    public RemoteMessage(String from, String title, String body) {
        this.from = from;
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
