// Stand-in for RongCloud's IM lib (MessageTag): names a message content type. value is the
// object_name carried by the relay (im/send, im/pull); flag says whether the kit keeps the message
// in its conversation store (ISPERSISTED) and counts it as unread (ISCOUNTED).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Not stored, not counted. */
    int NONE = 0;
    /** Stored in the conversation. */
    int ISPERSISTED = 1;
    /** Stored and counted as unread until the conversation is opened. */
    int ISCOUNTED = 2 | ISPERSISTED;

    String value();

    int flag() default NONE;
}
