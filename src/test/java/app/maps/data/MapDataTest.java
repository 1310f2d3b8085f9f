/*
 * Checks the archive file-name rules and how the archive name is pulled out of a city response.
 */
package app.maps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDataTest {

    @Test
    public void archiveNamesNeedTheV4FormAndAThirdNumberToBeValid() {
        // A name with only two version numbers passes the file-name check but not the validity
        // check. A major version other than 4 fails the file-name check, and so does null.
        assertTrue(ArchiveNameValidator.isArchiveFileName("city-v4.12.zip"));
        assertTrue(ArchiveNameValidator.isValidArchiveName("city-v4.12.3.zip"));
        assertFalse(ArchiveNameValidator.isValidArchiveName("city-v4.12.zip"));
        assertFalse(ArchiveNameValidator.isArchiveFileName("city-v5.1.2.zip"));
        assertFalse(ArchiveNameValidator.isArchiveFileName(null));
    }

    @Test
    public void cityResponseGivesItsMapArchive() throws JSONException {
        CityParser parser = new CityParser();
        assertEquals("city-v4.2.1.zip", parser.parseZip(
                "{\"msptl_response\":{\"server_response\":{\"city\":{\"im_assets\":{\"zip\":\"city-v4.2.1.zip\"}}}}}"));
        // When the asset object has no zip key, the parser returns an empty string instead of
        // throwing.
        assertEquals("", parser.parseZip("{\"msptl_response\":{\"server_response\":{\"city\":{\"im_assets\":{}}}}}"));
    }
}
