/*
 * Builds a landscape Jasper report from a base price table: one row per active product, with one
 * net value column and one condition name column for each payment condition. gerarRelatorio turns
 * the optional sub-species and manufacturer ranges into entity lists.
 * gerarValorTabelaPrecoBasePorProduto then walks the table's products and, for each condition,
 * fills a fresh working HashMap. A fixed chain of private helpers reads and rewrites that map in
 * order: commission minoration, price majoration, freight, multiple-base commission, promotional
 * discount, rounding, totals and a simulated invoice tax calculation. The map's string keys are
 * the only state those helpers share, so each step relies on keys written earlier. The resulting
 * rows are sorted and passed, with the filled parameter map, to the report service.
 */
package selverio.service.impl.vendas;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.touchcomp.basementor.constants.enums.opcoesfaturamento.EnumConstTipoTabelaPreco;
import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.Fabricante;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.Moeda;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Nodo;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.Representante;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.TabelaDescFinancProduto;
import selverio.model.vo.TabelaPrecoBase;
import selverio.model.vo.TabelaPrecoBaseProduto;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.touchcomp.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisNotaPropria;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;

/**
 * Holds no state apart from the logger; every working map and row map is created inside a call.
 */
public class UtilTabelaPrecoBase {

   private final TLogger logger = TLogger.get(UtilTabelaPrecoBase.class);

   /**
    * Entry point of the report. The caller-supplied params map is filled in place and also becomes
    * the report's parameter map, so keys already in it are overwritten when they share a name. The
    * flag arguments are compared against 1 and so must not be null.
    */
   JasperPrint gerarRelatorio(
           TipoFrete tipoFrete,
           NaturezaOperacao naturezaOperacao,
           UnidadeFatCliente cliente,
           Representante representante,
           List<CondicoesPagamento> condicaoPagamento,
           OpcoesFaturamento opcoesFaturamento,
           Empresa empresa,
           EmpresaContabilidade empresaContabilidade,
           TabelaPrecoBase tabelaPrecoBase,
           Short filtrarSubEspecie,
           Long idSubEspecieInicial,
           Long idSubEspecieFinal,
           Short ordenacao,
           String fecho,
           Nodo nodo,
           HashMap params,
           Short agruparSubEspecie,
           Long idGrupoCondPag,
           String grupoCondPag,
           Short filtrarFabricante,
           Long fabricanteInicial,
           Long fabricanteFinal,
           final OpcoesImpostosEmp opImpostos

   ) throws ExceptionService {
      // An empty list means "no filter": the product loop accepts every sub-species when this list
      // stays empty. That happens when filtering is off, and also when the range matches nothing.
      List<SubEspecie> subEspecies = new ArrayList<SubEspecie>();
      if (filtrarSubEspecie.equals((short) 1)) {
         subEspecies = findFiltroSubEspecie(idSubEspecieInicial, idSubEspecieFinal);
      }

      // Same rule as the sub-species list: the list is left empty unless filtrarFabricante is 1,
      // and an empty list lets every manufacturer through.
      List<Fabricante> listaFabricante = new ArrayList<Fabricante>();
      if (filtrarFabricante == 1) {
         listaFabricante = findFiltroFabricante(fabricanteInicial, fabricanteFinal);
      }

      // Rows must be built before the parameters are set, because the rows are what the sort and
      // the report data source consume below.
      List<HashMap> list = gerarValorTabelaPrecoBasePorProduto(tipoFrete, naturezaOperacao, cliente, representante, condicaoPagamento, opcoesFaturamento, empresa, empresaContabilidade, tabelaPrecoBase, subEspecies, listaFabricante, opImpostos);
      // The filter, grouping and ordering choices are echoed into the report as parameters, so the
      // layout can show or group by them; they do not affect the data again.
      params.put("P_ID_TABELA_PRECO", tabelaPrecoBase.getIdentificador());
      params.put("P_TABELA_PRECO", tabelaPrecoBase.getDescricao());
      params.put("P_AGRUPAR_SUB_ESPECIE", agruparSubEspecie);
      params.put("P_FILTRAR_SUB_ESPECIE", filtrarSubEspecie);
      params.put("P_ID_SUB_ESPECIE_INICIAL", idSubEspecieInicial);
      params.put("P_ID_SUB_ESPECIE_FINAL", idSubEspecieFinal);
      params.put("P_ID_GRUPO_COND_PAG", idGrupoCondPag);
      params.put("P_GRUPO_COND_PAG", grupoCondPag);
      params.put("P_ORDENACAO", ordenacao);
      params.put("FECHO", fecho);

      params.put("P_FILTRAR_FABRICANTE", filtrarFabricante);
      params.put("P_FABRICANTE_INICIAL", fabricanteInicial);
      params.put("P_FABRICANTE_FINAL", fabricanteFinal);

      // Passes the same params map, the node and the landscape flag to the report-options
      // service's setarParametrosRelatorio operation. This runs after the specific keys are put,
      // so anything that operation writes under the same names wins.
      CoreServiceFactory.getServiceOpcoesRelatorio().execute(
              CoreRequestContext.newInstance()
                      .setAttribute("params", params)
                      .setAttribute("nodo", nodo)
                      .setAttribute("isPaisagem", true), "setarParametrosRelatorio");

      // The compiled template is found under the reports root in
      // vendas/tabelaprecobase/listagemtabelaprecocomvalorliquido. Its field names must match the
      // F_ keys built per row, including the numbered F_VALOR_LIQUIDO_n and F_CONDICAO_PAGAMENTO_n
      // columns.
      String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports()
              + File.separator + "vendas" + File.separator + "tabelaprecobase" + File.separator + "listagemtabelaprecocomvalorliquido" + File.separator + "LISTAGEM_TABELA_PRECO_COM_VALOR_LIQUIDO.jasper";

      CoreRequestContext relatorio = new CoreRequestContext();
      relatorio.setAttribute("path", path);
      relatorio.setAttribute("parametros", params);
      // The grouping flag agruparSubEspecie, not filtrarSubEspecie, is what decides whether rows
      // are sorted by sub-species first.
      relatorio.setAttribute("dados", getDadosOrdenados(list,ordenacao,agruparSubEspecie));

      JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

      return jasperPrint;
   }

   /**
    * Returns one row map per accepted product. Each row is filled by iterating the payment
    * conditions in list order, so the list order fixes which numbered column each condition
    * occupies.
    */
   private List<HashMap> gerarValorTabelaPrecoBasePorProduto(
           TipoFrete tipoFrete,
           NaturezaOperacao naturezaOperacao,
           UnidadeFatCliente cliente,
           Representante representante,
           List<CondicoesPagamento> condicaoPagamento,
           OpcoesFaturamento opcoesFaturamento,
           Empresa empresa,
           EmpresaContabilidade empresaContabilidade,
           TabelaPrecoBase tabelaPrecoBase,
           List<SubEspecie> subEspecies,
           List<Fabricante> listaFabricante,
           OpcoesImpostosEmp opImpostos) throws ExceptionService {


      List<HashMap> ret = new ArrayList<HashMap>();
      // A product is kept only when its ativo flag is 1 and it passes both filters. The filter
      // lists are matched with contains, so the match relies on the entities' equals.
      for (TabelaPrecoBaseProduto tProd : tabelaPrecoBase.getProdutos()) {
         if (tProd.getAtivo().equals((short) 1)
              && (subEspecies.isEmpty() || subEspecies.contains(tProd.getProduto().getSubEspecie()))
              && (listaFabricante.isEmpty() || listaFabricante.contains(tProd.getProduto().getFabricante()))) {
            HashMap hs = new HashMap();
            // These row fields are read by the report and by getDadosOrdenados. The product must
            // have a unit of measure and a sub-species, or these getters fail.
            hs.put("F_ID_PRODUTO", tProd.getProduto().getIdentificador());
            hs.put("F_NOME_PRODUTO", tProd.getProduto().getNome());
            hs.put("F_UNIDADE_MEDIDA", tProd.getProduto().getUnidadeMedida().getSigla());
            hs.put("F_ID_SUB_ESPECIE", tProd.getProduto().getSubEspecie().getIdentificador());
            hs.put("F_SUB_ESPECIE", tProd.getProduto().getSubEspecie().getNome());
            // definir os restantes:
            int indiceCondicao = 1;
            for (CondicoesPagamento cp : condicaoPagamento) {
               // All values are computed for a single unit, so valorTotal equals valorVenda and
               // the commission value is per unit.
               Double qtdeTotal = 1.0;
               // A new working map per condition keeps one condition's majoration or discount from
               // leaking into the next.
               HashMap h = new HashMap();
               h.put("produto", tProd.getProduto());
               h.put("cliente", cliente);

               h.put("empresa", empresa);

               h.put("opcoesFaturamento", opcoesFaturamento);
               h.put("opcoesImposto", opImpostos);

               h.put("empresaContabil", empresaContabilidade);
               h.put("naturezaOperacao", naturezaOperacao);
               h.put("percComissao", tProd.getPercComissaoPadrao());
               h.put("valorVenda", tProd.getValorVenda());

               // Price limits are percentages around the sale price. With valorVenda 100,
               // percMinimo 10 and percMaximo 20, valorMinimo is 90 and valorMaximo is 120.
               h.put("valorMinimo", tProd.getValorVenda() - (tProd.getValorVenda() * (tProd.getPercMinimo() / 100)));
               h.put("valorMaximo", tProd.getValorVenda() + (tProd.getValorVenda() * (tProd.getPercMaximo() / 100)));
               h.put("valorCusto", tProd.getValorCusto());
               h.put("percComissao", 0.0d);

               // Método para calcular o valor da comissão
               // referente ao desconto por prazo concedido na condição de pagamento
               // (minoração da comissão)
               calcularValorComissaoMinorado(cp, h);

               // Majoration dereferences the condition when it applies, so the condition list must
               // not contain null in that case.
               calcularValoresMajorados(h, cp, opcoesFaturamento);

               calculaValoresFrete(tipoFrete, h);

               // Nas opções de faturamento está selecionado 'Usar Tabela Preço Base'
               if (opcoesFaturamento.getTipoTabelaPreco().shortValue() == EnumConstTipoTabelaPreco.TABELA_BASE.getValue()
                       // Está marcado a opção permitir múltiplas comissões na faturação
                       && opcoesFaturamento.getPermitirMultiplasComissoes().shortValue() == 1) {
                  Double percComissao = calculaComissaoMultiplasBases(tProd.getProduto(), new Date(), cliente.getPessoa()
                                                                                                     .getEndereco().getCidade().getUf(), opcoesFaturamento.getMoeda(), opcoesFaturamento, (Double) h.get("valorVenda"));
                  // A null result keeps the commission that minoration left in the map.
                  if (percComissao != null) {
                     h.put("percComissao", percComissao);
                  }
               }

               // The promotional discount is searched by product, the client's classification and
               // today's date. It is applied before rounding, so the rounded figures already
               // include the discount.
               putTabelaDescFinanceiro(tProd.getProduto(), cliente.getCliente().getClassificacaoClientes(), new Date(), h, opcoesFaturamento);
               arredondarValores(opcoesFaturamento, h);

               // Definir o valor total do produto:
               h.put("valorTotal", ((Double) h.get("valorVenda")) * qtdeTotal);
               // Definir o valor da comissao:
               h.put("valorComissao", (((Double) h.get("valorVenda")) * qtdeTotal) * (((Double) h.get("percComissao")) / 100));
               // Definir o valor unitário:
               h.put("vlrUnitario", h.get("valorVenda"));

               calcularImpostos(h, opcoesFaturamento, opImpostos);
               // The condition is stored after the tax step and read only by getFieldsRelatorio
               // for the column name.
               h.put("condicaoPagamento", cp);

               getFieldsRelatorio(h, hs, indiceCondicao);
               indiceCondicao++;
            }


            // The row is added once, after all conditions have written their numbered columns into
            // it.
            ret.add(hs);
         }
      }
      return ret;

   }

   /**
    * Simulates invoice items to obtain the fiscal net total for one unit. Any exception inside is
    * logged and swallowed, so the row is still produced; valorLiquido is then simply absent, and
    * its column reads null.
    */
   private void calcularImpostos(HashMap h, OpcoesFaturamento opcoesFaturamento, OpcoesImpostosEmp opcoesImpostos) {
      if (h != null) {
         try {

            UnidadeFatCliente unidadeFatCliente = (UnidadeFatCliente) h.get("cliente");
            NaturezaOperacao naturezaOperacao = (NaturezaOperacao) h.get("naturezaOperacao");
            List<ItemNotaFiscalPropria> itens = new ArrayList<>();
            // One item is built for each fiscal model returned for the product, client unit,
            // operation and company. An empty list means no item is built.
            List<ModeloFiscal> modelos = findModelosFiscais(h);
            for (ModeloFiscal m : modelos) {
               ItemNotaFiscalPropria i = new ItemNotaFiscalPropria();
               ItemNotaLivroFiscal il = new ItemNotaLivroFiscal();
               // The item and its livro fiscal record point at each other; the tax calculation
               // later reads the total from this linked record.
               il.setItemNotaFiscalPropria(i);
               i.setItemNotaLivroFiscal(il);
               i.setModeloFiscal(m);
               i.setProduto((Produto) h.get("produto"));
               // A null unit price or total is sent as 0 rather than null.
               i.setQuantidadeTotal(1.0);
               i.setValorUnitario((Double) h.get("vlrUnitario") != null ? ((Double) h.get("vlrUnitario")) : 0);
               i.setVrProduto((Double) h.get("valorTotal") != null ? ((Double) h.get("valorTotal")) : 0);
               i.setCest(i.getProduto().getCest());
               i.setNcm(i.getProduto().getNcm());
               // The fill order matters: CFOP and ICMS rates come first, then the model-driven
               // incidences and rates. mostrarOutrasAliquotas runs after mostrarDadosPisCofins, so
               // its PIS and COFINS rates replace the product rates set there.
               procurarCFOP(i, naturezaOperacao, unidadeFatCliente, h, opcoesFaturamento);
               procurarAliquotaICMS(i, unidadeFatCliente, h, naturezaOperacao, opcoesImpostos);
               procurarPercRedBC(i);
               mostrarDadosIpi(i);
               mostrarDadosIcms(i);
               mostrarDadosIcmsSt(i);
               mostrarDadosPisCofins(i);
               mostrarOutrasAliquotas(i);
               new HelperItemNotaPropria()
                       .setParamTribAndParametrosCBSIBSIS(
                               i,
                               opcoesFaturamento.getEmpresa(),
                               new Date(),
                               naturezaOperacao,
                               unidadeFatCliente
                       );
               // Each pass overwrites "item", so after the loop it holds the item built for the
               // last model.
               h.put("item", i);
               itens.add(i);
            }
            // idModeloFiscal and cst are taken from the first model, while the net value below
            // comes from the item stored under "item".
            if (modelos != null && !modelos.isEmpty()) {
               ModeloFiscal mf = modelos.get(0);
               h.put("idModeloFiscal", mf.getIdentificador());
               h.put("cst", mf.getModeloFiscalIcms().getIncidenciaIcms().getCodigo());
            }
            // The calculation uses the company's state as origin, the client unit as destination,
            // the document situation with code "00" and the client's consumer type. The returned
            // list replaces the local one before it is searched.
            itens = new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(itens, ((Empresa) h.get("empresa")).getPessoa().getEndereco().getCidade().getUf(),
                    unidadeFatCliente, getSituacaoDocumento(), ((Empresa) h.get("empresa")), unidadeFatCliente.getCliente().getFaturamento().getTipoConsumidor(),
                    opcoesFaturamento, new Date(), ((EmpresaContabilidade) h.get("empresaContabil")), opcoesImpostos, naturezaOperacao);

            // Each calculated item is compared with the one stored under "item", and the matching
            // item's livro fiscal total becomes valorLiquido.
            for (ItemNotaFiscalPropria i : itens) {
               if (h.get("item").equals(i)) {
                  h.put("valorLiquido", i.getItemNotaLivroFiscal().getValorTotal());
               }
            }

         } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
         }
      }
   }

   /**
    * Returns the fiscal models for the product, client unit, operation and company. It returns an
    * empty list when any of the three required keys is missing or the helper throws
    * ExceptionObjNotFound; the exception is only logged.
    */
   private List<ModeloFiscal> findModelosFiscais(HashMap h) {
      if (h.get("naturezaOperacao") != null
              && h.get("produto") != null
              && h.get("cliente") != null) {
         UnidadeFatCliente unidadeFatCliente = (UnidadeFatCliente) h.get("cliente");
         NaturezaOperacao natOperacao = (NaturezaOperacao) h.get("naturezaOperacao");
         try {
            HelperModeloFiscal helper = ConfApplicationContext.getBean(HelperModeloFiscal.class);
            List<ModeloFiscal> mods = helper.getModelosFiscais((Produto) h.get("produto"), unidadeFatCliente, natOperacao, ((Empresa) h.get("empresa")));
            return mods;
         } catch (ExceptionObjNotFound ex) {
            logger.error(ex.getClass(), ex);
         }
      }
      return new ArrayList<>();
   }

   /**
    * Looks up the document situation with code "00" through the service layer for every call. It
    * returns null if the service fails.
    */
   private SituacaoDocumento getSituacaoDocumento() {
      try {
         CoreRequestContext cq = new CoreRequestContext();
         cq.setAttribute("codigo", "00");
         return (SituacaoDocumento) CoreServiceFactory.getServiceSituacaoDocumento().execute(cq, "getSituacaoDocumento");
      } catch (ExceptionService ex) {
         logger.error(ex.getClass(), ex);
         return null;
      }
   }

   /**
    * Reduces percComissao for the condition's payment term and writes it back. It returns without
    * touching the map when the condition is null or its minoration is null or not positive.
    */
   private void calcularValorComissaoMinorado( CondicoesPagamento condicoesPagamento, HashMap h) {
      Double percComissao = (Double) h.get("percComissao");

      if ((condicoesPagamento == null) || (condicoesPagamento.getMinoracaoComissao() == null)
              || (condicoesPagamento.getMinoracaoComissao() <= 0)) {
         return;
      }

      // For a mutant condition, the reduction uses the average day count. With percComissao 5,
      // minoration 30 and 45 average days, the reduction is (5*30/30)*0.45 = 2.25, giving 2.75.
      // This branch does not floor the result at zero.
      if ((condicoesPagamento.getCondMutante() != null)
              && (condicoesPagamento.getCondMutante() == 1)) {
         //--> Para reajuste pelo valor médio da condPag
         int nrDiasMedios = Context.get(HelperCondicoesPagamento.class).calcularNrDiasMedios(condicoesPagamento, condicoesPagamento.getParcelasMutante());

         double percComissaoMinorado = (percComissao * condicoesPagamento.getMinoracaoComissao() / 30) * (nrDiasMedios / 100.0);
         percComissao = percComissao - percComissaoMinorado;
      } else {
         // A down payment (entrada 1) is not counted as a term parcel. With 3 parcels and an
         // entrada, 2 remain; with only 1 parcel and an entrada, 0 remain and the commission is
         // kept unchanged.
         int numParc = condicoesPagamento.getNumeroParcelas();
         if ((condicoesPagamento.getEntrada() != null)
                 && (condicoesPagamento.getEntrada() == 1)) {
            numParc--;
         }

         if (numParc > 0) {
            // --> Para minoração da comissão pelo desconto financeiro usado
            // para o pagamento do produto

            int prazo = 0;
            // Sums the due day of each parcel. With 3 parcels every 30 days: 30 + 60 + 90 = 180.
            for (int i = 1; i <= numParc; i++) {
               prazo += (i * condicoesPagamento.getNumeroDiasVencimento());
            }

            // prazo/numParc is integer division, giving the average term in whole days (180/3 =
            // 60, 200/3 = 66). With minoration 30 that is a 60% reduction, so a commission of 5
            // becomes 2.0.
            double percReaj = (condicoesPagamento.getMinoracaoComissao() / 30) * (prazo / numParc);

            percComissao = percComissao - (percComissao * (percReaj / 100.0));

            // The commission is floored at zero when the reduction exceeds 100%.
            if (percComissao < 0) {
               percComissao = 0d;
            }

         }

      }

      h.put("percComissao", percComissao);
      return;
   }

   /**
    * When the "apply majoration at order closing" option is 0, all three prices are majorated here
    * by the condition's terms. Otherwise they are written back unchanged. percComissao is
    * rewritten as read.
    */
   private void calcularValoresMajorados(HashMap h, CondicoesPagamento condicao, OpcoesFaturamento opFat) {
      Double valorVenda = (Double) h.get("valorVenda");
      Double percComissao = (Double) h.get("percComissao");
      Double valorMinimo = (Double) h.get("valorMinimo");
      Double valorMaximo = (Double) h.get("valorMaximo");

      if (ToolMethods.isEquals(opFat.getAplicarMajoracaoPrecoFechamentoPedido(), (short) 0)) {
         valorMaximo = CoreUtilityFactory.getUtilityCondicoesPagamento().calcularValorTotalMajorado(valorMaximo, condicao, condicao.getParcelasMutante());
         valorVenda = CoreUtilityFactory.getUtilityCondicoesPagamento().calcularValorTotalMajorado(valorVenda, condicao, condicao.getParcelasMutante());
         valorMinimo = CoreUtilityFactory.getUtilityCondicoesPagamento().calcularValorTotalMajorado(valorMinimo, condicao, condicao.getParcelasMutante());
      }

      h.put("valorVenda", valorVenda);
      h.put("percComissao", percComissao);
      h.put("valorMinimo", valorMinimo);
      h.put("valorMaximo", valorMaximo);
   }

   /**
    * Stores percFrete and, when the freight option is 0, folds the freight percentage into the
    * prices instead. With 5% on valorVenda 100, the price becomes 105 and percFrete is stored as
    * 0, so freight is not counted twice.
    */
   private void calculaValoresFrete(TipoFrete tipoFrete, HashMap h) {
      Double percFrete = 0d;
      if (tipoFrete != null) {
         // Without a freight type, percFrete is 0 and the prices are untouched.
         percFrete = tipoFrete.getPercFrete();
      }
      Double valorVenda = (Double) h.get("valorVenda");
      Double valorMinimo = (Double) h.get("valorMinimo");
      Double valorMaximo = (Double) h.get("valorMaximo");

      if (tipoFrete != null
              && tipoFrete.getOpcao().shortValue() == (short) 0) {
         valorVenda = valorVenda + ((tipoFrete.getPercFrete() / 100.0) * valorVenda);
         valorMinimo = valorMinimo + ((tipoFrete.getPercFrete() / 100.0) * valorMinimo);
         valorMaximo = valorMaximo + ((tipoFrete.getPercFrete() / 100.0) * valorMaximo);
         percFrete = 0d;
      }

      h.put("percFrete", percFrete);
      h.put("valorVenda", valorVenda);
      h.put("valorMinimo", valorMinimo);
      h.put("valorMaximo", valorMaximo);
   }

   /**
    * Thin wrapper; a null result means no multiple-commission entry matched.
    */
   private Double calculaComissaoMultiplasBases(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, OpcoesFaturamento op, Double valorUnitario) throws ExceptionService {
      Double percComissao = findPercComissaoPorMultiplasOpcoesTabelaBase(produto, dataEmissao, uf, moeda, op, valorUnitario);
      return percComissao;
   }

   private Double findPercComissaoPorMultiplasOpcoesTabelaBase(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, OpcoesFaturamento op, Double valorUnitario) throws ExceptionService {
      // A null date defaults to now and a null currency to the billing options' currency before
      // the DAO query runs by product, date, state, currency and unit value.
      dataEmissao = (dataEmissao == null) ? (new Date(System.currentTimeMillis())) : dataEmissao;
      moeda = (moeda == null) ? op.getMoeda() : moeda;
      return CoreDAOFactory.getInstance().getDAOTabelaPrecoBase().getPercComissaoMultiplasComissoesTabelaBase(produto, dataEmissao, uf, moeda, valorUnitario);
   }

   /**
    * Stores the matching promotional discount table (key "tabelaDecontoProm") and its value, then
    * applies it. A missing table or a null value counts as a discount of 0. Service failures are
    * rethrown as ExceptionService with a message.
    */
   private void putTabelaDescFinanceiro(Produto produto, ClassificacaoClientes classificacao, Date dataEmissao, HashMap h, OpcoesFaturamento op) throws ExceptionService {
      try {
         CoreRequestContext r = new CoreRequestContext();
         r.setAttribute("produto", produto);
         r.setAttribute("classificacaoClientes", classificacao);
         r.setAttribute("dataEmissao", dataEmissao);
         TabelaDescFinancProduto tab = (TabelaDescFinancProduto) CoreServiceFactory.getServiceTabelaDescontoFinanc().execute(r, "findDescontoFinanceiro");
         h.put("tabelaDecontoProm", tab);
         Double valorDesc = 0d;
         if (tab != null) {
            valorDesc = tab.getValorDesc();
            valorDesc = (valorDesc == null) ? 0d : valorDesc;
         }
         h.put("valorDescontoPromo", valorDesc);
         calcularValorComDesconto(h, op);
      } catch (ExceptionService ex) {
         throw new ExceptionService("Erro ao pesquisar a tabela de desconto financeiro promocional.", ex);
      }
   }

   /**
    * Rounds only the three price keys to 2 decimals, and only when arredondarVlrItem is 1. Totals
    * and commission are computed afterwards from the rounded valorVenda.
    */
   private void arredondarValores(OpcoesFaturamento op, HashMap h) {
      if (op.getArredondarVlrItem() != null
              && op.getArredondarVlrItem() == 1) {
         Double valorVenda = ContatoFormatUtil.arrredondarNumero((Double) h.get("valorVenda"), 2);
         Double valorMinimo = ContatoFormatUtil.arrredondarNumero((Double) h.get("valorMinimo"), 2);
         Double valorMaximo = ContatoFormatUtil.arrredondarNumero((Double) h.get("valorMaximo"), 2);
         h.put("valorVenda", valorVenda);
         h.put("valorMinimo", valorMinimo);
         h.put("valorMaximo", valorMaximo);
      }
   }

   /**
    * The promotional discount is an absolute amount, not a percentage. It is skipped when
    * usarValorOriginalItemPedido is 1 or any value other than null and 0. Example: valorVenda 105
    * with discount 10 becomes 95; with discount 120 it becomes 0.
    */
   private void calcularValorComDesconto(HashMap h, OpcoesFaturamento op) {
      Double valorUnitario = (Double) h.get("valorVenda");
      Double valorMin = (Double) h.get("valorMinimo");
      Double valorMax = (Double) h.get("valorMaximo");
      Double valorDesc = (Double) h.get("valorDescontoPromo");
      if (op.getUsarValorOriginalItemPedido() == null || op.getUsarValorOriginalItemPedido().equals((short) 0)) {
         // Values that are already zero or negative are left as they are instead of being
         // discounted.
         if (valorUnitario > 0) {
            double newVlrVenda = (valorUnitario - valorDesc);
            if (newVlrVenda < 0) {
               newVlrVenda = 0d;
            }
            h.put("valorVenda", newVlrVenda);
         }
         if (valorMax > 0) {
            double newVlrMax = (valorMax - valorDesc);
            if (newVlrMax < 0) {
               newVlrMax = 0d;
            }
            h.put("valorMaximo", newVlrMax);
         }
         if (valorMin > 0) {
            double newVlrMin = (valorMin - valorDesc);
            if (newVlrMin < 0) {
               newVlrMin = 0d;
            }
            h.put("valorMinimo", newVlrMin);
         }
      }
   }

   /**
    * Chooses the CFOP direction from the operation: entradaSaida 1 uses the outbound lookup with
    * the consumer presence indicator, anything else uses the inbound lookup. Both go from the
    * company's state to the client unit's state. When no CFOP is found, the item keeps none and
    * the error is logged.
    */
   private void procurarCFOP(ItemNotaFiscalPropria i, NaturezaOperacao naturezaOperacao, UnidadeFatCliente unidadeFatCliente, HashMap h, OpcoesFaturamento opcoesFaturamento) {
      if (i.getModeloFiscal() != null && naturezaOperacao != null) {
         try {
            if (naturezaOperacao.getEntradaSaida() == 1) {
               i.getItemNotaLivroFiscal().setCfop(
                       CoreUtilityFactory.getUtilityCFOP().findCfopSaida(((Empresa) h.get("empresa")).getPessoa().getEndereco().getCidade().getUf(),
                               unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf(), i.getModeloFiscal(),
                               EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(opcoesFaturamento.getIndicadorPresencaConsumidor()))
               );
            } else {
               i.getItemNotaLivroFiscal().setCfop(
                       CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(((Empresa) h.get("empresa")).getPessoa().getEndereco().getCidade().getUf(),
                               unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf(), i.getModeloFiscal())
               );
            }
         } catch (ExceptionCFOPNotFound ex) {
            logger.error(ex.getClass(), ex);
         }
      }
   }

   /**
    * The Simples ICMS rate is always copied from the tax options. The regular ICMS rate is looked
    * up only when the item has a model.
    */
   private void procurarAliquotaICMS(ItemNotaFiscalPropria i, UnidadeFatCliente unidadeFatCliente, HashMap h, NaturezaOperacao naturezaOperacao, OpcoesImpostosEmp opcoesImpostos) {
      i.getItemNotaLivroFiscal().setAliquotaICMSSimples(opcoesImpostos.getAliquotaICMSSimples());
      if (i.getModeloFiscal() != null) {
         i.getItemNotaLivroFiscal().setAliquotaIcms(
                 new HelperItemNotaPropria().findAliquotaIcms(naturezaOperacao, i.getModeloFiscal(), ((Empresa) h.get("empresa")).getPessoa().getEndereco().getCidade().getUf(),
                         unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf(), (Produto) h.get("produto")
                 )
         );
      }
   }

   /**
    * Reduction type 2 takes the ICMS base reduction from the fiscal model; any other type takes it
    * from the product.
    */
   private void procurarPercRedBC(ItemNotaFiscalPropria i) {
      ModeloFiscal modelo = i.getModeloFiscal();
      if (ToolMethods.isEquals(modelo.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(),
              (short) 2)) {
         i.getItemNotaLivroFiscal().setPercReducaoBCIcms(modelo.getModeloFiscalIcms().getReducaoBaseCalcIcms());
      } else {
         i.getItemNotaLivroFiscal().setPercReducaoBCIcms(i.getProduto().getReducaoBaseCalcIcms());
      }

   }

   /**
    * The IPI class defaults to the product's and is replaced by the model's when the model defines
    * one. The rate comes from BaseCalculoValores using the product and the model's IPI settings.
    */
   private void mostrarDadosIpi(ItemNotaFiscalPropria i) {
      ModeloFiscal modeloFiscal = i.getModeloFiscal();

      i.setIncidenciaIpi(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi());

      i.setClasseEnquadramentoIpi(i.getProduto().getClasseEnqIpi());
      if (i.getModeloFiscal() != null
              && i.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi() != null) {
         i.setClasseEnquadramentoIpi(i.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi());
      }

      Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(i.getProduto(), modeloFiscal.getModeloFiscalIpi());

      i.getItemNotaLivroFiscal().setAliquotaIpi(aliquotaIpi);
   }

   private void mostrarDadosIcms(ItemNotaFiscalPropria i) {
      ModeloFiscal modeloFiscal = i.getModeloFiscal();
      i.setIncidenciaIcms(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms());
      i.setModalidadeIcms(modeloFiscal.getModeloFiscalIcms().getModalidadeIcms());
   }

   private void mostrarDadosIcmsSt(ItemNotaFiscalPropria i) {
      ModeloFiscal modeloFiscal = i.getModeloFiscal();
      i.setModalidadeIcmsSt(modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt());
   }

   /**
    * The PIS and COFINS rates set here from the product are provisional; mostrarOutrasAliquotas,
    * called right after, sets them again from the model's rules.
    */
   private void mostrarDadosPisCofins(ItemNotaFiscalPropria i) {
      ModeloFiscal m = i.getModeloFiscal();
      i.setIncidenciaPisCofins(m.getModeloFiscalPisCofins().getIncidenciaPisCofins());
      i.getItemNotaLivroFiscal().setAliquotaPis(i.getProduto().getAliquotaPis());
      i.getItemNotaLivroFiscal().setAliquotaCofins(i.getProduto().getAliquotaCofins());
      new HelperItemNotaPropria(i).setNatReceitaPisCofins();
   }

   /**
    * Each tax block copies the product's rate, and reduction where there is one, when the model's
    * flag is 1; otherwise it sets them to 0.0, so no rate is ever left null by these blocks.
    */
   private void mostrarOutrasAliquotas(ItemNotaFiscalPropria i) {
      ModeloFiscal mod = i.getModeloFiscal();
      Produto produto = i.getProduto();

      //******************************************************************************************************************************
      //Dados do IRRF.
      //******************************************************************************************************************************
      if (mod.getTipoIRRF() != null && mod.getTipoIRRF() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaIrrf(produto.getAliquotaIrrf());
         i.getItemNotaLivroFiscal().setPercRedIrrf(produto.getPercRedIrrf());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaIrrf(0.0);
         i.getItemNotaLivroFiscal().setPercRedIrrf(0.0);
      }

      //******************************************************************************************************************************
      //INSS
      //******************************************************************************************************************************
      if (mod.getTipoINSS() != null && mod.getTipoINSS() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaInss(produto.getAliquotaInss());
         i.getItemNotaLivroFiscal().setPercRedBcInss(produto.getPercRedBCINSS());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaInss(0.0);
         i.getItemNotaLivroFiscal().setPercRedBcInss(0.0);
      }

      //******************************************************************************************************************************
      //FUNRURAL
      //******************************************************************************************************************************
      if (mod.getTipoFunrural() != null && mod.getTipoFunrural() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaFunrural(produto.getAliquotaFunrural());
         i.getItemNotaLivroFiscal().setPercRedFunrural(produto.getPercRedFunrural());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaFunrural(0.0);
         i.getItemNotaLivroFiscal().setPercRedFunrural(0.0);
      }

      //******************************************************************************************************************************
      //SENAR
      //******************************************************************************************************************************
      if (mod.getTipoSenar() != null && mod.getTipoSenar() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaSenar(produto.getAliquotaSenar());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaSenar(0.0);
      }

      //******************************************************************************************************************************
      //RAT
      //******************************************************************************************************************************
      if (mod.getTipoSenar() != null && mod.getTipoSenar() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaRat(produto.getAliquotaRat());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaRat(0.0);
      }

      //******************************************************************************************************************************
      //TAXA SANIDADE ANIMAL
      //******************************************************************************************************************************
      if (mod.getTipoSenar() != null && mod.getTipoSenar() == 1) {
         i.getItemNotaLivroFiscal().setTaxaSanidadeAnimal(produto.getTaxaSanidadeAnimal());
         i.getItemNotaLivroFiscal().setFatorTaxaSanidadeAnimal(produto.getFatorTaxaSanidadeAnimal());
      } else {
         i.getItemNotaLivroFiscal().setTaxaSanidadeAnimal(0.0);
         i.getItemNotaLivroFiscal().setFatorTaxaSanidadeAnimal(0.0);
      }

      //******************************************************************************************************************************
      //Lei 10833
      //******************************************************************************************************************************
      if (mod.getTipoLei10833() != null && mod.getTipoLei10833() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaLei10833(produto.getAliquotaLei10833());
         i.getItemNotaLivroFiscal().setPercRedLei10833(produto.getPercRedLei10833());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaLei10833(0.0);
         i.getItemNotaLivroFiscal().setPercRedLei10833(0.0);
      }

      //******************************************************************************************************************************
      //TIPO CIDE
      //******************************************************************************************************************************
      if (mod.getTipoCalculoCide() != null && mod.getTipoCalculoCide() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaCIDE(produto.getAliquotaCide());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaCIDE(0.0);
      }

      //******************************************************************************************************************************
      //TIPO OUTROS
      //******************************************************************************************************************************
      if (mod.getTipoOutros() != null && mod.getTipoOutros() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaOutros(produto.getAliquotaOutros());
         i.getItemNotaLivroFiscal().setPercRedOutros(produto.getPercRedOutros());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaOutros(0.0);
         i.getItemNotaLivroFiscal().setPercRedOutros(0.0);
      }

      //******************************************************************************************************************************
      //TIPO CONT SOCIAL
      //******************************************************************************************************************************
      if (mod.getTipoContSoc() != null && mod.getTipoContSoc() == 1) {
         i.getItemNotaLivroFiscal().setAliquotaContSoc(produto.getAliquotaContSoc());
         i.getItemNotaLivroFiscal().setPercRedContSoc(produto.getPercRedContSoc());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaContSoc(0.0);
         i.getItemNotaLivroFiscal().setPercRedContSoc(0.0);
      }

      //******************************************************************************************************************************
      //ISS
      //******************************************************************************************************************************
      if (mod.getIssRetido() != null && mod.getIssRetido() != 2) {
         i.getItemNotaLivroFiscal().setAliquotaIss(produto.getAliquotaIss());
      } else {
         i.getItemNotaLivroFiscal().setAliquotaIss(0.0);
      }

      // PIS normal: when enabled, the informed-rate type takes the model's rate and any other type
      // takes the product's; when disabled, the rate is 0. The ST, COFINS and COFINS ST blocks
      // below follow the same pattern, with the ST blocks using the ST type field.
      if (mod.getModeloFiscalPisCofins().getCalcularPisNormal().equals((short) 1)) {
         if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(),
                 EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
            i.getItemNotaLivroFiscal().setAliquotaPis(mod.getModeloFiscalPisCofins().getAliquotaPis());
         } else {
            i.getItemNotaLivroFiscal().setAliquotaPis(i.getProduto().getAliquotaPis());
         }
      } else {
         i.getItemNotaLivroFiscal().setAliquotaPis(0.0);
      }

      if (mod.getModeloFiscalPisCofins().getCalcularPisSt().equals((short) 1)) {
         if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(),
                 EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
            i.getItemNotaLivroFiscal().setAliquotaPisSt(mod.getModeloFiscalPisCofins().getAliquotaPisSt());
         } else {
            i.getItemNotaLivroFiscal().setAliquotaPisSt(i.getProduto().getAliquotaPisSt());
         }
      } else {
         i.getItemNotaLivroFiscal().setAliquotaPisSt(0.0);
      }

      if (mod.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals((short) 1)) {
         if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(),
                 EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
            i.getItemNotaLivroFiscal().setAliquotaCofins(mod.getModeloFiscalPisCofins().getAliquotaCofins());
         } else {
            i.getItemNotaLivroFiscal().setAliquotaCofins(i.getProduto().getAliquotaCofins());
         }
      } else {
         i.getItemNotaLivroFiscal().setAliquotaCofins(0.0);
      }

      if (mod.getModeloFiscalPisCofins().getCalcularCofinsSt().equals((short) 1)) {
         if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(),
                 EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
            i.getItemNotaLivroFiscal().setAliquotaCofinsSt(mod.getModeloFiscalPisCofins().getAliquotaCofinsSt());
         } else {
            i.getItemNotaLivroFiscal().setAliquotaCofinsSt(i.getProduto().getAliquotaCofinsSt());
         }
      } else {
         i.getItemNotaLivroFiscal().setAliquotaCofinsSt(0.0);
      }

   }

   /**
    * Writes the condition's numbered columns into the product row. The net value is written even
    * when null, while the condition name is written only for a non-null condition.
    */
   private void getFieldsRelatorio(HashMap h, HashMap hs, int indiceCondicaoPagamento) {
      hs.put("F_VALOR_LIQUIDO_" + indiceCondicaoPagamento, (Double) h.get("valorLiquido"));
      if (((CondicoesPagamento) h.get("condicaoPagamento")) != null) {
         hs.put("F_CONDICAO_PAGAMENTO_" + indiceCondicaoPagamento, ((CondicoesPagamento) h.get("condicaoPagamento")).getNome());
      }
   }

   /**
    * Sorts the list in place and returns it. Ordenacao 0 orders by product id, any other value by
    * product name. When the flag is 1, rows are first ordered by sub-species id, which keeps each
    * sub-species contiguous for grouping.
    */
   private List<HashMap> getDadosOrdenados(List<HashMap> list, final Short ordenacao, final Short filtrarSubEspecie) {
      Collections.sort(list,
              (HashMap o1, HashMap o2) -> {
                 if (filtrarSubEspecie.equals((short) 1)) {
                    if (ordenacao == 0) {
                       Long n1 = (Long) o1.get("F_ID_PRODUTO");
                       Long n2 = (Long) o2.get("F_ID_PRODUTO");
                       Long idSub1 = (Long) o1.get("F_ID_SUB_ESPECIE");
                       Long idSub2 = (Long) o2.get("F_ID_SUB_ESPECIE");
                       if (idSub1.equals(idSub2)) {
                          return n1.compareTo(n2);
                       } else {
                          return idSub1.compareTo(idSub2);
                       }
                    } else {
                       String n1 = (String) o1.get("F_NOME_PRODUTO");
                       String n2 = (String) o2.get("F_NOME_PRODUTO");
                       Long idSub1 = (Long) o1.get("F_ID_SUB_ESPECIE");
                       Long idSub2 = (Long) o2.get("F_ID_SUB_ESPECIE");
                       if (idSub1.equals(idSub2)) {
                          return n1.compareTo(n2);
                       } else {
                          return idSub1.compareTo(idSub2);
                       }
                    }
                 } else if (ordenacao == 0) {
                    Long n1 = (Long) o1.get("F_ID_PRODUTO");
                    Long n2 = (Long) o2.get("F_ID_PRODUTO");
                    return n1.compareTo(n2);
                 } else {
                    String n1 = (String) o1.get("F_NOME_PRODUTO");
                    String n2 = (String) o2.get("F_NOME_PRODUTO");
                    return n1.compareTo(n2);
                 }
              });
      return list;
   }

   /**
    * Returns sub-species whose identifiers fall between the two bounds, both included, using an
    * HQL query on the current session.
    */
   public List<SubEspecie> findFiltroSubEspecie(Long idSubEspecieInicial, Long idSubEspecieFinal) {
      Query q = CoreBdUtil.getInstance().getSession().createQuery("from SubEspecie s where s.identificador between :inicial and :final ");
      q.setLong("inicial", idSubEspecieInicial);
      q.setLong("final", idSubEspecieFinal);
      return q.list();
   }

   /**
    * Uses the unit's own state-contributor value unless it is null or 3; in those cases it falls
    * back to the value on the client's person.
    */
   private Short getContribuinteEstado(UnidadeFatCliente unidade) {
      if ((unidade.getPessoa().getComplemento().getContribuinteEstado() != null)
              && (!unidade.getPessoa().getComplemento().getContribuinteEstado().equals((short) 3))) {
         return unidade.getPessoa().getComplemento().getContribuinteEstado();
      } else {
         return unidade.getCliente().getPessoa().getComplemento().getContribuinteEstado();
      }

   }

   /**
    * Same inclusive range query as the sub-species filter, applied to manufacturer identifiers.
    */
   public List<Fabricante> findFiltroFabricante(Long fabricanteInicial, Long fabricanteFinal) {
      Query q = CoreBdUtil.getInstance().getSession().createQuery("select f from Fabricante f where f.identificador between :inicial and :final ");
      q.setLong("inicial", fabricanteInicial);
      q.setLong("final", fabricanteFinal);
      return q.list();
   }

}
