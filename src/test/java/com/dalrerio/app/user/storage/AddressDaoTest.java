/*
 * Points the address database helper at the Robolectric application, then stores, updates and
 * reads back a number under address id "7" through the DAO's shared instance. An id never stored
 * ("8") reads as "1".
 */
package com.dalrerio.app.user.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address cache's number per address: stored, changed and read back under the address id. */
@RunWith(RobolectricTestRunner.class)
public class AddressDaoTest {

    @Test
    public void aNumberIsStoredChangedAndReadBack() {
        AddressDbHelper.setContext(RuntimeEnvironment.getApplication());
        AddressDao addresses = AddressDao.getInstance();
        addresses.insertAddressNum("7", "2");
        assertEquals("2", addresses.getAddressNum("7"));
        addresses.updateAddressNum("7", "3");
        assertEquals("3", addresses.getAddressNum("7"));
        assertEquals("1", addresses.getAddressNum("8"));
    }
}
