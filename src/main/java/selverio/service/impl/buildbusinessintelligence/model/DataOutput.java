package selverio.service.impl.buildbusinessintelligence.model;

import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Output of a BI built by ServiceBuildBusinessIntelligence: the filled report and, once exported,
 * its file. It is the DataOutputBI the report exporters (FormImpressaoExporter*) fill in.
 */
public class DataOutput extends DataOutputBI {

    /**
     * This is an empty output, left for the exporters to fill.
     */
    public DataOutput() {
    }

    /**
     * This wraps an already filled report.
     */
    public DataOutput(JasperPrint jasperPrint) {
        super(jasperPrint);
    }
}
