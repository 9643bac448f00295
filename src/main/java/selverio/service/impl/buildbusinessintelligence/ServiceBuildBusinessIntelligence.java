/*
 * Turns a stored BI definition into result data and then into an output document. gerarBI reads
 * the definition, company, user and extra parameters from the request context, builds the query
 * parameters and picks a builder by the definition's type code. The converter methods then pick an
 * outputter by format code. The gerarConverter methods chain the two steps through the context:
 * they store the built result under "dataResult", which the converter reads back. The remaining
 * methods read context attributes and hand lookups of preferences and available BIs to DAOs from
 * CoreDAOFactory.
 */
package selverio.service.impl.buildbusinessintelligence;

import java.util.List;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionGeracaoBI;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.BusinessIntelligenceTemp;
import selverio.model.vo.BusinessIntPrefUser;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.buildbusinessintelligence.builder.impl.BIHQLBuilder;
import selverio.service.impl.buildbusinessintelligence.builder.impl.BIJavaCodeBuilder;
import selverio.service.impl.buildbusinessintelligence.builder.impl.BIObjectBuilder;
import selverio.service.impl.buildbusinessintelligence.builder.impl.BISQLBuilder;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.service.impl.buildbusinessintelligence.model.DataParams;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIDocxOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIExcelDiretoOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIHtmlOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIJasperPrintOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIODTOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIOdsOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIPDFOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIRtfOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BITxtOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIXlsOutputter;
import selverio.service.impl.buildbusinessintelligence.outputter.impl.BIXlsxOutputter;

public class ServiceBuildBusinessIntelligence extends CoreService {

	/**
	 * Each constant holds the exact name of the public method of the same name in this class, so
	 * the two must stay in step when either is renamed.
	 */
	public static final String GERAR_BI = "gerarBI";
	public static final String GERAR_CONVERTER_FORMATO_IMP_BI = "gerarConverterFormatoImpBI";
	public static final String GERAR_CONVERTER_JASPER_PRINT = "gerarConverterJasperPrint";
	public static final String CONVERTER_DATA_RESULT_FORMATO_IMP_BI = "converterDataResultFormatoImpBI";
	public static final String CONVERTER_DATA_RESULT_JASPER_PRINT = "converterDataResultJasperPrint";
	public static final String GET_USER_PREFERENCES_BI = "getUserPreferencesBI";
	public static final String FIND_BIS_USUARIO = "findBIsUsuario";
	public static final String FIND_BIS_NODO = "findBIsNodo";
	
	/**
	 * Expects the context attributes businessIntelligence, empresa, usuario and outrosParametros;
	 * the definition must be present because its type code selects the builder.
	 */
	public DataResult gerarBI(CoreRequestContext cq) throws ExceptionGeracaoBI, ExceptionService, ClassNotFoundException{
		
		BusinessIntelligence bu = (BusinessIntelligence) cq.getAttribute("businessIntelligence");
		Empresa empresa = (Empresa) cq.getAttribute("empresa");
		Usuario usuario = (Usuario) cq.getAttribute("usuario");
		Map outrosParametros = (Map) cq.getAttribute("outrosParametros");
		// This one params object goes to whichever builder runs; the HQL, object and Java builders
		// store it, with the definition, in the returned DataResult.
		DataParams params  = new AuxParamsBI(empresa, usuario, bu, outrosParametros).buildParams();
		
		DataResult dataRes = null; 
		// Type codes: 0 runs a Criteria query built from the object model, 2 a stored HQL query
		// tree, 3 the SQL builder, 4 loaded compiled code; any other value, including 1, throws
		// ExceptionService.
		switch (bu.getTipoBI()) {
			case 0:							
				dataRes = new BIObjectBuilder().buildBI(bu, params);			
				break;			
			case 2:							
				dataRes = new BIHQLBuilder().buildBI(bu, params);
				break;
			case 3: 						
				dataRes = new BISQLBuilder().buildBI(bu, params);
				break;
			case 4: 						
				dataRes = new BIJavaCodeBuilder().buildBI(bu, params);
				break;
			default:						
				throw new ExceptionService("Tipo de BI nao suportado.");
		}		
		return dataRes;
	}
	
	public DataOutput gerarConverterFormatoImpBI(CoreRequestContext cq) throws ExceptionGeracaoBI, ExceptionService, ClassNotFoundException {
		DataResult dataRes = gerarBI(cq);		
		// Stored in the context first because converterDataResultFormatoImpBI takes its input only
		// from the "dataResult" attribute, not from a parameter; the attribute stays set after the
		// call.
		cq.setAttribute("dataResult", dataRes);
		return converterDataResultFormatoImpBI(cq);
	}
	
	public DataOutput gerarConverterJasperPrint(CoreRequestContext cq) throws ExceptionGeracaoBI, ExceptionService, ClassNotFoundException {
		DataResult dataRes = gerarBI(cq);		
		cq.setAttribute("dataResult", dataRes);
		return converterDataResultJasperPrint(cq);
	}

	/**
	 * Expects a Short "formato" and a DataResult "dataResult" in the context. Codes are multiples
	 * of ten from 10 to 120; 20 and 120 both produce JasperPrint output, and any value outside the
	 * list throws ExceptionService.
	 */
	public DataOutput converterDataResultFormatoImpBI(CoreRequestContext cq) throws ExceptionGeracaoBI, ExceptionService {
		Short formato = (Short) cq.getAttribute("formato");
		DataResult dataRes = (DataResult) cq.getAttribute("dataResult");
		DataOutput out = null;
		switch (formato) {
			case 10:
				out = new BIExcelDiretoOutputter().outputData(dataRes);
				break;			
			case 20:
				out = new BIJasperPrintOutputter().outputData(dataRes);
				break;
			case 30:
				out = new BIPDFOutputter().outputData(dataRes);
				break;
			case 40:
				out = new BIDocxOutputter().outputData(dataRes);
				break;
			case 50:
				out = new BIRtfOutputter().outputData(dataRes);
				break;
			case 60:
				out = new BIXlsxOutputter().outputData(dataRes);
				break;
			case 70:
				out = new BIXlsOutputter().outputData(dataRes);
				break;
			case 80:
				out = new BIODTOutputter().outputData(dataRes);
				break;
			case 90:
				out = new BIOdsOutputter().outputData(dataRes);
				break;
			case 100:
				out = new BIHtmlOutputter().outputData(dataRes);
				break;
			case 110:
				out = new BITxtOutputter().outputData(dataRes);
				break;
			case 120:
				out = new BIJasperPrintOutputter().outputData(dataRes);
				break;
			default:
				throw new ExceptionService("Tipo de formato de impressao/geracao BI nao suportado.");
		}				
		return out;
	}
	
	/**
	 * Gives the same output as format code 20 of converterDataResultFormatoImpBI, without reading
	 * a format attribute.
	 */
	public DataOutput converterDataResultJasperPrint(CoreRequestContext cq) throws ExceptionGeracaoBI, ExceptionService{	
		DataResult dataRes = (DataResult) cq.getAttribute("dataResult");		
		DataOutput out = new BIJasperPrintOutputter().outputData(dataRes);
		return out;
	}
	
	/**
	 * Returns the preferences the DAO holds for the context's usuario and businessIntelligence,
	 * both passed exactly as found in the context.
	 */
	public BusinessIntPrefUser getUserPreferencesBI(CoreRequestContext cq){
		Usuario usu = (Usuario) cq.getAttribute("usuario");
		BusinessIntelligence bi = (BusinessIntelligence) cq.getAttribute("businessIntelligence");
		return CoreDAOFactory.getInstance().getDAOBusinessIntPrefUser().getUserPreferencesBI(usu, bi);		
	}

	@SuppressWarnings("unchecked")
	public List<BusinessIntelligenceTemp> findBIsUsuario(CoreRequestContext request) {
		Usuario u = (Usuario) request.getAttribute("usuario");
		Empresa e = (Empresa) request.getAttribute("empresa");
		return CoreDAOFactory.getInstance().getDAOBusinessIntelligence().findModelBIUsuario(u, e);
	}
	
	@SuppressWarnings("unchecked")
	public Object findBIsNodo(CoreRequestContext request) throws ExceptionService {
		Nodo cl = (Nodo) request.getAttribute("nodo");
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		return CoreDAOFactory.getInstance().getDAOBusinessIntelligence().findBIsPorNodo(cl, empresa);
	}
}
