/*
 * Turns incoming push messages into Android notifications and an in-app broadcast. For order
 * pushes it parses the order id, maps the order type to a detail screen and, depending on which
 * activity is on top of the running task, sends an ACTION_ORDER_STATUS_MIGHT_CHANGE broadcast and
 * a notification whose text depends on the order type and status. Non-order pushes with an empty
 * push type and a message type get their base64 title decoded, are saved through DatabaseHelper
 * and raise one notification that opens the splash screen. From Honeycomb on, notifications are
 * built with Notification.Builder; older releases set the Notification fields directly.
 */
package com.dalbevio.merchant.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderDetailBaseActivity;
import com.dalbevio.merchant.activity.order.OrderListActivity;
import com.dalbevio.merchant.activity.order.detail.OfflineOrderDetailActivity;
import com.dalbevio.merchant.activity.order.detail.RechargeDetailActivity;
import com.dalbevio.merchant.activity.order.detail.StandardOrderDetailActivity;
import com.dalbevio.merchant.activity.start.SplashActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.db.DatabaseHelper;
import com.dalbevio.merchant.db.table.PushMessageTable;

import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class InAppPushService extends PushServiceBase {
    /**
     * Order type codes as read from DalbevioPushMessage.getOrderType; only standard, offline and
     * member card recharge orders have their own detail screen.
     */
    public static final int ORDER_TYPE_STANDARD = 1;
    public static final int ORDER_TYPE_OFFLINE = 2;
    public static final int ORDER_TYPE_THIRD_PARTY = 3;
    public static final int ORDER_TYPE_NON_STANDARD = 4;
    public static final int ORDER_TYPE_MEMBER_CARD_RECHARGE = 5;
    public static final int ORDER_TYPE_PHONE_BILL_RECHARGE = 6;
    /**
     * Order status codes from DalbevioPushMessage.getOrderStatus; only offline orders pick their
     * notification text by status, using refunded, wait for pay, complete and cancelled.
     */
    public static final int ORDER_STATUS_WAIT_FOR_PROCESS = 1;
    public static final int ORDER_STATUS_WAIT_FOR_PAY = 2;
    public static final int ORDER_STATUS_WAIT_FOR_OFFLINE_CASHIER = 3;
    public static final int ORDER_STATUS_PAID = 4;
    public static final int ORDER_STATUS_WAIT_FOR_DELIVER = 5;
    public static final int ORDER_STATUS_WAIT_FOR_RECEIVE = 6;
    public static final int ORDER_STATUS_WAIT_FOR_RECHARGE = 7;
    public static final int ORDER_STATUS_COMPLETE = 8;
    public static final int ORDER_STATUS_CANCELLED = 100;
    public static final int ORDER_STATUS_REFUNDED = 101;
    public static final int ORDER_STATUS_WAIT_FOR_REFUND = 102;
    /**
     * Id shared by all general message notifications.
     */
    public static final int NOTIFY_MESSAGES = 1023;
    /**
     * Supplies order notification ids, drawing a fresh random id for each order notification so a
     * new one normally sits beside earlier ones rather than replacing them.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * Reads the class name of the top activity in the most recent task, or returns null when no
     * task is reported; onPushMessage compares it with the order screens.
     */
    private String getTopActivity() {
        ActivityManager am = ActivityManager.class.cast(getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String clsName = null;
        if (tasks != null && tasks.size() > 0) {
            ActivityManager.RunningTaskInfo info = tasks.get(0);
            clsName = info.topActivity.getClassName();
        }

        return clsName;
    }

    @SuppressLint("NewApi")
    private static Notification getNotification(Notification.Builder builder) {
        // A null builder gives null; build() exists from Jelly Bean on, and earlier releases use
        // the older getNotification().
        if (builder == null)
            return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            return builder.build();
        return builder.getNotification();
    }

    /**
     * Posts one order notification that opens targetActivityClass with the order id in the
     * ORDER_ID extra; the ticker, title and text come from sendOrderChangeNotification.
     */
    private void doSendNotification(long orderId, String ticker, String contentText, String title,
            Class<? extends Context> targetActivityClass) {

        NotificationManager notificationManager = NotificationManager.class.cast(getSystemService(NOTIFICATION_SERVICE));
        Intent intent = new Intent(getApplicationContext(), targetActivityClass);
        intent.putExtra("ORDER_ID", orderId);

        // Notification.Builder arrived in Honeycomb, so older releases take the else branch, which
        // fills a Notification by hand with the same content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(this);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once; the order id as request code
            // keeps each order's notification opening its own order.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) orderId, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker(ticker);
            builder.setContentText(contentText);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(title);
            builder.setDefaults(Notification.DEFAULT_ALL);

            Notification n = getNotification(builder);
            notificationManager.notify(random.nextInt(), n);
        } else {
            Notification notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            notification.tickerText = ticker;
            // The cast keeps the low 32 bits of the id, so order 4294967297 (2^32 + 1) becomes
            // request code 1.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) orderId, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            notification.setLatestEventInfo(getApplicationContext(), title,
                    contentText, pendingIntent);

            notificationManager.notify(random.nextInt(), notification);
        }
    }

    /**
     * Picks the notification text from the order type and status and sends at most one
     * notification; types outside the switch, such as 0, send nothing.
     */
    private void sendOrderChangeNotification(long orderId, int orderType, int orderStatus,
            Class<? extends Context> targetActivityClass) {
        String ticker = "";
        String contentText = "";
        String title = "";
        switch (orderType) {
        // Standard, third party, non-standard and recharge orders
        case ORDER_TYPE_STANDARD:
        case ORDER_TYPE_THIRD_PARTY:
        case ORDER_TYPE_NON_STANDARD:
        case ORDER_TYPE_MEMBER_CARD_RECHARGE:
        case ORDER_TYPE_PHONE_BILL_RECHARGE:
            ticker = "订单的状态已经改变，请点击查看详情";
            title = "订单的订单状态已经改变";
            contentText = "订单的状态已经改变，请点击查看详情";
            doSendNotification(orderId, ticker, contentText, title, targetActivityClass);
            break;
        // Offline Order
        case ORDER_TYPE_OFFLINE: {
            // Only these four offline statuses have text; any other status, such as
            // ORDER_STATUS_PAID (4), leaves title empty, and the check below then skips the
            // notification.
            if (orderStatus == ORDER_STATUS_REFUNDED) {
                ticker = "订单已退款, 点击查看详情";
                title = "订单已退款";
                contentText = "订单已退款，点击查看详情";
            } else if (orderStatus == ORDER_STATUS_WAIT_FOR_PAY) {
                ticker = "优惠申请已处理，点击完成支付";
                title = "优惠申请已处理";
                contentText = "正在等待支付，请点击跳转到支付页面完成操作";
            } else if (orderStatus == ORDER_STATUS_COMPLETE) {
                ticker = "订单交易已完成，点击查看详情";
                title = "订单交易已完成";
                contentText = "订单交易已完成，点击查看详情";
            } else if (orderStatus == ORDER_STATUS_CANCELLED) {
                ticker = "订单已取消, 点击查看详情";
                title = "订单已取消";
                contentText = "订单已取消，点击查看详情";
            }

            if (!"".equals(title)) {
                doSendNotification(orderId, ticker, contentText, title, targetActivityClass);
            }
            break;
        }
        }
    }

    /**
     * Sends ACTION_ORDER_STATUS_MIGHT_CHANGE with the id under OrderStatusChangeBroadcast_OrderId
     * and the status under ORDER_STATUS.
     */
    private void sendOrderChangeBroadcast(long orderId, int orderStatus) {

    	Intent intent = new Intent(OrderDetailBaseActivity.ACTION_ORDER_STATUS_MIGHT_CHANGE);
    	intent.putExtra("OrderStatusChangeBroadcast_OrderId", orderId);
    	intent.putExtra("ORDER_STATUS", orderStatus);
    	sendBroadcast(intent);
    }

    @Override
    public void onPushMessage(DalbevioPushMessage message) {
        // Stays 0 only until it is parsed; a failed parse returns before the value is used.
        long orderId = 0;
        // Read once per message, before any branch, so every check below sees the same top
        // activity.
        String topActiviyName = getTopActivity();
        // Exact, case-sensitive match; a null push type falls to the else branch.
        if ("order".equals(message.getPushType())) {
            // Long.parseLong throws NumberFormatException for a null or non-numeric id, which ends
            // handling with no broadcast and no notification.
            try {
                orderId = Long.parseLong(message.getOrderId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            
            Class<? extends Context> targetActivityClass = null;

            // Third party, non-standard, phone bill and unknown types leave targetActivityClass
            // null.
            switch (message.getOrderType()) {
            case ORDER_TYPE_STANDARD:
                targetActivityClass = StandardOrderDetailActivity.class;
                break;
            case ORDER_TYPE_OFFLINE:
                targetActivityClass = OfflineOrderDetailActivity.class;
                break;
            case ORDER_TYPE_MEMBER_CARD_RECHARGE:
                targetActivityClass = RechargeDetailActivity.class;
                break;
            case ORDER_TYPE_THIRD_PARTY:
                break;
            case ORDER_TYPE_NON_STANDARD:
                break;
            case ORDER_TYPE_PHONE_BILL_RECHARGE:
                break;
            }

            // When the order list is on top, broadcast and notify for every type; types without a
            // detail screen open the order list.
            if (OrderListActivity.class.getName().equals(topActiviyName)) {
                sendOrderChangeBroadcast(orderId, message.getOrderStatus());
                sendOrderChangeNotification(orderId, message.getOrderType(), message.getOrderStatus(),
                        targetActivityClass != null ? targetActivityClass : OrderListActivity.class);
            } else if (OfflineOrderDetailActivity.class.getName().equals(topActiviyName)&&
            		OfflineOrderDetailActivity.class.equals(targetActivityClass) ||
            		StandardOrderDetailActivity.class.getName().equals(topActiviyName)&&
                    StandardOrderDetailActivity.class.equals(targetActivityClass) ||
                    RechargeDetailActivity.class.getName().equals(topActiviyName)&&
                    RechargeDetailActivity.class.equals(targetActivityClass)) {
                sendOrderChangeBroadcast(orderId, message.getOrderStatus());
                // Here targetActivityClass is never null, because it equals the class of the
                // screen on top.
                sendOrderChangeNotification(orderId, message.getOrderType(), message.getOrderStatus(),
                        targetActivityClass);
            } else {
            	// In this branch only types with a detail screen are reported; for example, a
            	// third party order (3) with any other activity on top, or with none reported,
            	// sends nothing.
            	if(null != targetActivityClass) {
	                sendOrderChangeBroadcast(orderId, message.getOrderStatus());
	                sendOrderChangeNotification(orderId, message.getOrderType(), message.getOrderStatus(),
	                        targetActivityClass);
            	}
            }
        } else {
        	// Needs an empty, non-null push type and a non-empty message type; equalsIgnoreCase on
        	// the empty string returns false for null, so a missing push type is ignored.
        	if("".equalsIgnoreCase(message.getPushType()) &&
        			message.getMessageType() != null &&
        			!"".equalsIgnoreCase(message.getMessageType())) {
        		NotificationManager notificationManager = NotificationManager.class.cast(getSystemService(NOTIFICATION_SERVICE));
        		// Base64.decode throws IllegalArgumentException on malformed input, and the
        		// decoded bytes are read with the platform default charset.
        		String msgTitle = new String(Base64.decode(message.getMessageTitleB64(), Base64.DEFAULT));
                // The message is stored before the notification is shown, with the decoded title
                // as both title and content and the push messageId as its id.
                PushMessageTable.PushMessage pushMsg = new PushMessageTable.PushMessage();
                pushMsg.title = msgTitle;
                pushMsg.content = msgTitle;
                pushMsg.id = message.getMessageId();
                
                DatabaseHelper helper = DatabaseHelper.getInstance(this, DatabaseHelper.BUSENISS);
                helper.insertPushMessage(pushMsg);
        		
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Notification.Builder builder = new Notification.Builder(this);
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            		intent.putExtra("StartActivityType", Constants.START_ACTIVITY_TYPE_PUSH);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    builder.setContentIntent(pendingIntent);
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setTicker(msgTitle);
                    builder.setContentText(msgTitle);
                    builder.setAutoCancel(true);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setContentIntent(pendingIntent);
                    builder.setContentTitle("掌星宝商户");
                    builder.setDefaults(Notification.DEFAULT_ALL);

                    Notification n = getNotification(builder);
                    // The fixed id NOTIFY_MESSAGES makes this notification replace any earlier
                    // general message notification still on screen.
                    notificationManager.notify(NOTIFY_MESSAGES, n);
                } else {
                    // Same content as above; the older setLatestEventInfo sets the title, text and
                    // tap intent in one call.
                    Notification notification = new Notification();
                    notification.icon = R.drawable.ic_launcher;
                    notification.defaults = Notification.DEFAULT_ALL;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.when = System.currentTimeMillis();
                    notification.tickerText = msgTitle;
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), SplashActivity.class);
                    intent.putExtra("StartActivityType", Constants.START_ACTIVITY_TYPE_PUSH);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    notification.setLatestEventInfo(getApplicationContext(), "掌星宝商户",
                            msgTitle, pendingIntent);

                    notificationManager.notify(NOTIFY_MESSAGES, notification);
                }
                
        	}
        }
    }

}
