/*
 * Gives each named Lock an id from a shared static counter that is incremented under
 * synchronization, and prints both in toString.
 */
package org.apache.commons.configuration;

public class Lock
{
    private static int counter;

    private static String counterLock = "Lock";

    private final String name;

    private final int instanceId;

    public Lock(String name)
    {
        this.name = name;

        synchronized (counterLock)
        {
            // Pre-increment makes the first id 1 and the third Lock created get 3.
            instanceId = ++counter;
        }
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Lock: ").append(name);
        buf.append(" id = ").append(instanceId);
        buf.append(": ").append(super.toString());
        return buf.toString();
    }
}
