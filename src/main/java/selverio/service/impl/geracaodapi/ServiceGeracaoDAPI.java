/*
 * Exposes DAPI operations driven by request attributes. The two generator methods give the
 * GeracaoDapi data and a target File to a new UtilityGeracaoArquivoDapi, which writes the file.
 * The third method asks the DAPI DAO to compute line-70 records for a company within a date range.
 */
package selverio.service.impl.geracaodapi;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GeracaoDapi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.geracaodapi.utility.UtilityGeracaoArquivoDapi;

public class ServiceGeracaoDAPI extends CoreService {

   /**
    * Constant values match the method names, so an operation can be selected by name.
    */
   public static final String GERAR_ARQUIVO_IMPORTACAO_DAPI = "gerarArquivoImportacaoDapi";
   public static final String CALCULAR_REGISTROS_LINHA_70 = "calcularRegistrosLinha70";
   public static final String GERAR_ARQUIVO_DMA = "gerarArquivoDMA";

   /**
    * The data comes from attribute geracaoDapi and the target file from arquivo, and I/O errors
    * propagate to the caller.
    */
   public void gerarArquivoImportacaoDapi(CoreRequestContext request) throws IOException, FileNotFoundException, ExceptionService {
      GeracaoDapi vo = (GeracaoDapi) request.getAttribute("geracaoDapi");
      File file = (File) request.getAttribute("arquivo");
      UtilityGeracaoArquivoDapi utilityGeracaoArquivoDapi = new UtilityGeracaoArquivoDapi();
      utilityGeracaoArquivoDapi.geracaoArquivoDAPI(vo, file);
   }

   /**
    * The result is whatever the DAO returns, typed as Object, and the dates and company are passed
    * through unchecked.
    */
   public Object calcularRegistrosLinha70(CoreRequestContext cr) throws IOException, FileNotFoundException, ExceptionService {
      Date dataInicial = (Date) cr.getAttribute("dataInicial");
      Date dataFinal = (Date) cr.getAttribute("dataFinal");
      Empresa empresa = (Empresa) cr.getAttribute("empresa");
      return CoreDAOFactory.getInstance().getDAOGeracaoDapi().calcularRegistrosLinha70(dataInicial, dataFinal, empresa);
   }

   /**
    * This follows the same flow as the DAPI file, but the DMA layout also takes the accounting
    * firm from attribute empresaContabilidade.
    */
   public void gerarArquivoDMA(CoreRequestContext request) throws ExceptionService, IOException {
      GeracaoDapi vo = (GeracaoDapi) request.getAttribute("geracaoDapi");
      File file = (File) request.getAttribute("arquivo");
      EmpresaContabilidade empCont = (EmpresaContabilidade) request.getAttribute("empresaContabilidade");
      UtilityGeracaoArquivoDapi utilityGeracaoArquivoDapi = new UtilityGeracaoArquivoDapi();
      utilityGeracaoArquivoDapi.geracaoArquivoDMA(vo, file, empCont);
   }

}
