package app.maps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.geometry.Point3i;
import app.geometry.Position3i;

@RunWith(RobolectricTestRunner.class)
public class MapDataTest {

    @Test
    public void archiveNamesNeedTheV4FormAndAThirdNumberToBeValid() {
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
        assertEquals("", parser.parseZip("{\"msptl_response\":{\"server_response\":{\"city\":{\"im_assets\":{}}}}}"));
    }

    @Test
    public void pointsPrintTheirCoordinates() {
        Position3i position = new Position3i();
        position.coordX = 1;
        position.coordY = 2;
        position.coordZ = 3;
        assertEquals("(1,2,3)", position.toString());
        Point3i point = new Point3i();
        point.coordX = 3;
        point.coordY = 4;
        point.coordZ = 5;
        assertEquals("tooltip_destination(4,5)", point.toString());
    }
}
