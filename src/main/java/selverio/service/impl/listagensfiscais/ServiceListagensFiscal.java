/*
 * Turns report requests into filled JasperReports documents for a set of fiscal listings and
 * books. Each public method reads its own set of named attributes from a CoreRequestContext and
 * casts them to the expected types. It creates a fresh helper object for that report and passes
 * the values to it positionally, then returns the helper's JasperPrint unchanged. No state is
 * shared between methods or between calls, and no call order is required. The only request data
 * changed here is the PARAMS map in the CFOP movements report, which has the request's own entries
 * merged into it before delegation.
 */
package selverio.service.impl.listagensfiscais;

import selverio.model.vo.Cfop;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Stateless service: it has no instance fields, so one instance can serve concurrent calls as far
 * as this class is concerned. Any thread-safety concern lies in the helper classes and the maps
 * passed in. Every method declares ExceptionService and catches nothing. Helper failures therefore
 * reach the caller unchanged, as do unchecked errors such as ClassCastException from a mistyped
 * attribute.
 */
public class ServiceListagensFiscal extends CoreService {
   /**
    * Each of the seven string values equals, character for character, the name of one public
    * method below. There are seven constants and seven methods, one per report. Renaming a method
    * without updating its constant breaks that one-to-one match.
    */
   public static final String GERAR_LISTAGEM_DOC_FISCAIS_POR_PERIODO = "gerarListagemDocFiscaisPorPeriodo";
   public static final String GERAR_LISTAGEM_RESUMO_PIS_COFINS       = "gerarListagemResumoPisCofins";
   public static final String GERAR_LISTAGEM_ENTRADA_SAIDA_UF_POR_GI = "gerarListagemEntradaSaidaUfPorGI";
   public static final String GERAR_LIVRO_FISCAL_SAIDA               = "gerarLivroFiscalSaida";
   public static final String GERAR_LIVRO_FISCAL_ENTRADA             = "gerarLivroFiscalEntrada";
   public static final String GERAR_LISTAGEM_RELACAO_NCM_FATURADOS_DIPJ = "gerarListagemRelacaoNcmFaturadosDipj";
   public static final String GERAR_LISTAGEM_MOV_CFOP                = "gerarListagemMovimentosCFOP";

   /**
    * Builds the listing of fiscal documents for a period. It is the only method here whose request
    * keys are camelCase ("filtrarData", "nodo", "fecho", "parametros"), so callers must fill the
    * request with these exact spellings. The upper-case keys used by the other reports are not
    * read here.
    */
   public JasperPrint gerarListagemDocFiscaisPorPeriodo(CoreRequestContext request) throws ExceptionService {

      // Every value is cast straight from the request with no default applied. An absent key
      // yields null and is passed through as null. A value stored under the right key but with a
      // different boxed type, for example an Integer where Short is expected, fails here with
      // ClassCastException before any report work starts.
      Short filtrarData              = (Short) request.getAttribute( "filtrarData" );
      Date dataInicial               = (Date) request.getAttribute("dataInicial");
      Date dataFinal                 = (Date) request.getAttribute("dataFinal");
      Short filtrarSerie             = (Short) request.getAttribute("filtrarSerie");
      String serie                   = (String) request.getAttribute("serie");
      Short filtrarModeloDocFiscal   = (Short) request.getAttribute("filtrarModeloDocFiscal");
      // Unlike the later books, which take a Long ID for the document model, this listing receives
      // the whole ModeloDocFiscal object from the request.
      ModeloDocFiscal modeloDocFiscal= (ModeloDocFiscal) request.getAttribute("modeloDocFiscal");
      Short filtrarPessoa            = (Short) request.getAttribute("filtrarPessoa");
      Long idPessoaInicial           = (Long) request.getAttribute("idPessoaInicial");
      Long idPessoaFinal             = (Long) request.getAttribute("idPessoaFinal");
      Short filtrarEmpresa           = (Short) request.getAttribute("filtrarEmpresa");
      Long idEmpresaInicial          = (Long) request.getAttribute("idEmpresaInicial");
      Long idEmpresaFinal            = (Long) request.getAttribute("idEmpresaFinal");
      Short filtrarTransportador     = (Short) request.getAttribute("filtrarTransportador");
      Long transportadorIncial       = (Long) request.getAttribute("transportadorIncial");
      Long transportadorFinal        = (Long) request.getAttribute("transportadorFinal");
      Short tipoDocumento            = (Short) request.getAttribute("tipoDocumento");
      Short imprimirRps              = (Short) request.getAttribute("imprimirRps");
      Short compoeFluxoVenda         = (Short) request.getAttribute("compoeFluxoVenda");
      Short imprimirNotasServico     = (Short) request.getAttribute("imprimirNotasServico");

      // These three values are read last but forwarded as the final three arguments in the order
      // nodo, fecho, params. The params map is a raw HashMap and is handed over without being
      // copied or modified here.
      String fecho                   = (String) request.getAttribute( "fecho" );
      Nodo nodo                      = (Nodo) request.getAttribute( "nodo" );
      HashMap params                 = (HashMap) request.getAttribute( "parametros" );

      // A new helper is created on every call, so nothing computed for one report can carry over
      // into the next.
      UtilGerarListagemDocFiscaisPorPeriodo util = new UtilGerarListagemDocFiscaisPorPeriodo();
      // The order of arguments differs from the order they were read. Pessoa and empresa ranges
      // come before the transportador range, and the document-model pair comes after those ranges,
      // not after serie. Many neighbours are Short or Long, so swapping two of them still compiles
      // but silently applies the wrong filter.
      JasperPrint jasperPrint = util.gerarListagemDocFiscaisPorPeríodo(filtrarData, dataInicial, dataFinal, filtrarSerie, serie, filtrarPessoa, idPessoaInicial, idPessoaFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarTransportador, transportadorIncial, transportadorFinal, filtrarModeloDocFiscal, modeloDocFiscal, tipoDocumento, imprimirRps, compoeFluxoVenda, imprimirNotasServico, nodo, fecho, params);

      return jasperPrint;
   }

   /**
    * Builds the PIS/COFINS summary. The request keys are upper case, and the map of extra
    * parameters is read from "PARAMETROS". The CFOP filter takes a whole Cfop object rather than
    * an ID range.
    */
   public JasperPrint gerarListagemResumoPisCofins( CoreRequestContext request ) throws ExceptionService {

      // As in the other reports, each FILTRAR_* Short is read next to the values it governs. These
      // are one inicial/final range per filter, or a single object for the document model and
      // CFOP. This method only forwards them, so how a flag is interpreted is decided entirely by
      // the helper.
      Short        FILTRAR_DATA                              =   (Short)        request.getAttribute(    "FILTRAR_DATA"                            );
      Date         DATA_INICIAL                              =   (Date)         request.getAttribute(    "DATA_INICIAL"                            );
      Date         DATA_FINAL                                =   (Date)         request.getAttribute(    "DATA_FINAL"                              );
      Short        FILTRAR_INC_PIS_COFINS                    =   (Short)        request.getAttribute(    "FILTRAR_INC_PIS_COFINS"                  );
      Long         ID_INC_PIS_COFINS_INICIAL                 =   (Long)         request.getAttribute(    "ID_INC_PIS_COFINS_INICIAL"               );
      Long         ID_INC_PIS_COFINS_FINAL                   =   (Long)         request.getAttribute(    "ID_INC_PIS_COFINS_FINAL"                 );
      Short        FILTRAR_EMPRESA                           =   (Short)        request.getAttribute(    "FILTRAR_EMPRESA"                         );
      Long         ID_EMPRESA_INICIAL                        =   (Long)         request.getAttribute(    "ID_EMPRESA_INICIAL"                      );
      Long         ID_EMPRESA_FINAL                          =   (Long)         request.getAttribute(    "ID_EMPRESA_FINAL"                        );
      Short        FILTRAR_MODELO_DOCUMENTO_FISCAL           =   (Short)        request.getAttribute(    "FILTRAR_MODELO_DOCUMENTO_FISCAL"         );
      ModeloDocFiscal MODELO_DOCUMENTO_FISCAL                =   (ModeloDocFiscal) request.getAttribute(    "MODELO_DOCUMENTO_FISCAL"                 );
      Short        FILTRAR_CFOP                              =   (Short)        request.getAttribute(    "FILTRAR_CFOP"                            );
      Cfop         CFOP                                      =   (Cfop)         request.getAttribute(    "CFOP"                                    );
      Short        FILTRAR_NOTAS_TERCEIROS                   =   (Short)        request.getAttribute(    "FILTRAR_NOTAS_TERCEIROS"                 );
      Short        FILTRAR_NOTAS_PROPRIAS                    =   (Short)        request.getAttribute(    "FILTRAR_NOTAS_PROPRIAS"                  );
      Short        FILTRAR_CUPONS_FISCAIS                    =   (Short)        request.getAttribute(    "FILTRAR_CUPONS_FISCAIS"                  );
      Short        FILTRAR_RPS                               =   (Short)        request.getAttribute(    "FILTRAR_RPS"                             );
      Short        FILTRAR_CTE                               =   (Short)        request.getAttribute(    "FILTRAR_CTE"                             );
      Short        FILTRAR_NFCE                              =   (Short)        request.getAttribute(    "FILTRAR_NFCE"                            );
      Short        IMPRIMIR_CFOP                             =   (Short)        request.getAttribute(    "IMPRIMIR_CFOP"                           );
      Short        IMPRIMIR_DOCUMENTOS                       =   (Short)        request.getAttribute(    "IMPRIMIR_DOCUMENTOS"                     );
      Short        IMPRIMIR_ITENS                            =   (Short)        request.getAttribute(    "IMPRIMIR_ITENS"                          );
      // The attribute key read here is spelled differently from the local variable. The caller
      // must set the attribute under exactly the key written in the string, or this value arrives
      // as null.
      Short        QUEBRAR_PRODUTO_VINCULADO                 =   (Short)        request.getAttribute(    "QUEBRAR_PROSUTO_VINCULADO"               );

      // These three CFOP and tax filters are read after the print options. They are forwarded as
      // the last three arguments, after PARAMETROS, not next to the other CFOP filter.
      Short        FILTRAR_CFOP_RECEITA_VENDA                =   (Short)        request.getAttribute(    "FILTRAR_CFOP_RECEITA_VENDA"              );
      Short        FILTRAR_CFOP_GERADOR_CREDITO              =   (Short)        request.getAttribute(    "FILTRAR_CFOP_GERADOR_CREDITO"            );
      Short        FILTRAR_IMPOSTOS_MAIOR_ZERO               =   (Short)        request.getAttribute(    "FILTRAR_IMPOSTOS_MAIOR_ZERO"             );

      Short        TIPO_RELATORIO                            =   (Short)        request.getAttribute(    "TIPO_RELATORIO"                          );
      String       FECHO                                     =   (String)       request.getAttribute(    "FECHO"                                   );
      Nodo         NODO                                      =   (Nodo)         request.getAttribute(    "NODO"                                    );
      HashMap      PARAMETROS                                =   (HashMap)      request.getAttribute(    "PARAMETROS"                              );

      // Fresh helper instance per call; see the comment on the first report.
      UtilGerarListagemResumoPisCofins util = new UtilGerarListagemResumoPisCofins();

      // The call passes TIPO_RELATORIO right after CFOP, before the document-type flags, although
      // it is read near the end. Keep this positional order in step with the helper's parameter
      // list when adding or moving a flag.
      return    util.gerarListagemDocFiscaisPorPeríodo(         FILTRAR_DATA, DATA_INICIAL, DATA_FINAL, FILTRAR_INC_PIS_COFINS, ID_INC_PIS_COFINS_INICIAL, ID_INC_PIS_COFINS_FINAL, FILTRAR_EMPRESA, ID_EMPRESA_INICIAL,
                                                                                     ID_EMPRESA_FINAL, FILTRAR_MODELO_DOCUMENTO_FISCAL, MODELO_DOCUMENTO_FISCAL, FILTRAR_CFOP, CFOP, TIPO_RELATORIO, FILTRAR_NOTAS_TERCEIROS,
                                                                                     FILTRAR_NOTAS_PROPRIAS, FILTRAR_CUPONS_FISCAIS, FILTRAR_RPS, FILTRAR_CTE, FILTRAR_NFCE, IMPRIMIR_CFOP, IMPRIMIR_DOCUMENTOS,
                                                                                     IMPRIMIR_ITENS, QUEBRAR_PRODUTO_VINCULADO, NODO, FECHO, PARAMETROS, FILTRAR_CFOP_RECEITA_VENDA, FILTRAR_CFOP_GERADOR_CREDITO, FILTRAR_IMPOSTOS_MAIOR_ZERO);

   }

   /**
    * Builds the entry/exit listing by UF using the upper-case key convention. It takes an empresa
    * range and a single UF ID, plus several display and grouping flags.
    */
   public JasperPrint gerarListagemEntradaSaidaUfPorGI( CoreRequestContext request ) throws ExceptionService {

      Short        FILTRAR_DATA                              =   (Short)        request.getAttribute(    "FILTRAR_DATA"                            );
      Date         DATA_INICIAL                              =   (Date)         request.getAttribute(    "DATA_INICIAL"                            );
      Date         DATA_FINAL                                =   (Date)         request.getAttribute(    "DATA_FINAL"                              );
      Short        FILTRAR_EMPRESA                           =   (Short)        request.getAttribute(    "FILTRAR_EMPRESA"                         );
      Long         ID_EMPRESA_INICIAL                        =   (Long)         request.getAttribute(    "ID_EMPRESA_INICIAL"                      );
      Long         ID_EMPRESA_FINAL                          =   (Long)         request.getAttribute(    "ID_EMPRESA_FINAL"                        );
      // The UF is a single Long ID with no FILTRAR_* flag of its own. Whether null means "all UFs"
      // is left to the helper, because this method forwards the value as read.
      Long         ID_UF                                     =   (Long)         request.getAttribute(    "ID_UF"                                   );
      Short        EXIBIR_NOTAS_PROPRIAS                     =   (Short)        request.getAttribute(    "EXIBIR_NOTAS_PROPRIAS"                 );
      Short        EXIBIR_CTE                                =   (Short)        request.getAttribute(    "EXIBIR_CTE"                              );
      Short        EXIBIR_CUPONS                             =   (Short)        request.getAttribute(    "EXIBIR_CUPONS"                            );
      // The three QUEBRAR_* flags are forwarded together in the order CFOP, CST, cidade,
      // immediately after the EXIBIR_* flags.
      Short        QUEBRAR_CFOP                              =   (Short)        request.getAttribute(    "QUEBRAR_CFOP"                            );
      Short        QUEBRAR_CST                               =   (Short)        request.getAttribute(    "QUEBRAR_CST"                             );
      Short        QUEBRAR_CIDADE                            =   (Short)        request.getAttribute(    "QUEBRAR_CIDADE"                          );
      // Read among the other flags but passed as the very last argument, after PARAMETROS.
      Short        NAO_EXIBIR_UF_EMITENTE                    =   (Short)        request.getAttribute(    "NAO_EXIBIR_UF_EMITENTE"                  );
      Short        TIPO_RELATORIO                            =   (Short)        request.getAttribute(    "TIPO_RELATORIO"                          );

      String       FECHO                                     =   (String)       request.getAttribute(    "FECHO"                                   );
      Nodo         NODO                                      =   (Nodo)         request.getAttribute(    "NODO"                                    );
      HashMap      PARAMETROS                                =   (HashMap)      request.getAttribute(    "PARAMETROS"                              );

      UtilGerarListagemEntradaSaidaUFPorGI utilGerarListagemEntradaSaidaUFPorGI = new UtilGerarListagemEntradaSaidaUFPorGI();

      // TIPO_RELATORIO and ID_UF are moved up to follow the dates, before the empresa filter. All
      // three are boxed types, but TIPO_RELATORIO is a Short and ID_UF a Long. Putting them in the
      // wrong slot would still compile only against a helper whose parameter types happened to
      // match.
      return    utilGerarListagemEntradaSaidaUFPorGI.gerarListagemEntradaSaidaUfPorGI(   FILTRAR_DATA, DATA_INICIAL, DATA_FINAL, TIPO_RELATORIO, ID_UF, FILTRAR_EMPRESA,
                                                                                        ID_EMPRESA_INICIAL, ID_EMPRESA_FINAL, EXIBIR_NOTAS_PROPRIAS, EXIBIR_CTE, EXIBIR_CUPONS, QUEBRAR_CFOP, QUEBRAR_CST, QUEBRAR_CIDADE,
                                                                                        NODO, FECHO, PARAMETROS, NAO_EXIBIR_UF_EMITENTE );
   }

   /**
    * Builds the outgoing fiscal book for one empresa. It differs from the listings in taking a
    * single ID_EMPRESA instead of a range. It also takes a starting FOLHA number and three print
    * options for the client name and the CFOP and UF summaries.
    */
   public JasperPrint gerarLivroFiscalSaida( CoreRequestContext request ) throws ExceptionService {

      // parâmetros do método
      Date     DATA_INICIAL                  =   (Date)         request.getAttribute(    "DATA_INICIAL"                            );
      Date     DATA_FINAL                    =   (Date)         request.getAttribute(    "DATA_FINAL"                              );
      // FOLHA is cast to Integer, not Short. The caller must store it as an Integer object, or the
      // cast throws.
      Integer  FOLHA                         =   (Integer)      request.getAttribute(    "FOLHA"                                   );
      Short    IMPRIMIR_NOME_CLIENTE         =   (Short)        request.getAttribute(    "IMPRIMIR_NOME_CLIENTE"                   );
      Short    IMPRIMIR_RESUMO_CFOP          =   (Short)        request.getAttribute(    "IMPRIMIR_RESUMO_CFOP"                    );
      Short    IMPRIMIR_RESUMO_UF            =   (Short)        request.getAttribute(    "IMPRIMIR_RESUMO_UF"                    );
      // Each FILTRAR_* flag pairs with a single Long ID, or with the SERIE string, rather than an
      // inicial/final range as in the listings above.
      Short    FILTRAR_SERIE                 =   (Short)        request.getAttribute(    "FILTRAR_SERIE"                           );
      String   SERIE                         =   (String)       request.getAttribute(    "SERIE"                                   );
      Long     ID_EMPRESA                    =   (Long)         request.getAttribute(    "ID_EMPRESA"                             );
      Short    FILTRAR_UF                    =   (Short)        request.getAttribute(    "FILTRAR_UF"                              );
      Long     ID_UF                         =   (Long)         request.getAttribute(    "ID_UF"                                   );
      Short    FILTRAR_MODELO_DOC_FISCAL     =   (Short)        request.getAttribute(    "FILTRAR_MODELO_DOC_FISCAL"               );
      Long     ID_MODELO_DOC_FISCAL          =   (Long)         request.getAttribute(    "ID_MODELO_DOC_FISCAL"                    );
      Short    FILTRAR_INCIDENCIA_ICMS       =   (Short)        request.getAttribute(    "FILTRAR_INCIDENCIA_ICMS"                 );
      Long     ID_INCIDENCIA_ICMS            =   (Long)         request.getAttribute(    "ID_INCIDENCIA_ICMS"                   );
      // The CODIGO_* strings read here are not part of the helper call below. Only the matching
      // ID_* values and their flags reach the report.
      String CODIGO_INCIDENCIA_ICMS          =   (String)       request.getAttribute(    "CODIGO_INCIDENCIA_ICMS"                  );
      Short    FILTRAR_CFOP                  =   (Short)        request.getAttribute(    "FILTRAR_CFOP"                            );
      Long     ID_CFOP                       =   (Long)         request.getAttribute(    "ID_CFOP"                                 );
      String   CODIGO_CFOP                   =   (String)       request.getAttribute(    "CODIGO_CFOP"                             );
      // The client filter uses the key "FILTRAR_CLIENTE" for the flag but "ID_PESSOA" for the ID.
      // The entry book instead uses "FILTRAR_PESSOA" for its flag.
      Short    FILTRAR_CLIENTE               =   (Short)        request.getAttribute(    "FILTRAR_CLIENTE"                            );
      Long     ID_PESSOA                     =   (Long)         request.getAttribute(    "ID_PESSOA"                              );
      Short    FILTRAR_INCIDENCIA_IPI        =   (Short)        request.getAttribute(    "FILTRAR_INCIDENCIA_IPI"                  );
      Long     ID_INCIDENCIA_IPI             =   (Long)         request.getAttribute(    "ID_INCIDENCIA_IPI"                    );
      String CODIGO_INCIDENCIA_IPI           =   (String)       request.getAttribute(    "CODIGO_INCIDENCIA_IPI"                   );
      Short    FILTRAR_PLANO_CONTA           =   (Short)        request.getAttribute(    "FILTRAR_PLANO_CONTA"                     );
      Long     ID_PLANO_CONTA                =   (Long)         request.getAttribute(    "ID_PLANO_CONTA"                          );
      // These four flags select which document kinds go into the book: notas fiscais, cupons
      // fiscais, CTes and NFCe.
      Short    FILTRAR_NOTAS_FISCAIS         =   (Short)        request.getAttribute(    "FILTRAR_NOTAS_FISCAIS"                  );
      Short    FILTRAR_CUPONS_FISCAIS        =   (Short)        request.getAttribute(    "FILTRAR_CUPONS_FISCAIS"                  );
      Short    FILTRAR_CTES                  =   (Short)        request.getAttribute(    "FILTRAR_CTES"                            );
      // The request key "FILTRAR_NFC_E" has an extra underscore compared with the local name.
      // Callers must use the key exactly as written here.
      Short    FILTRAR_NFCE                  =   (Short)        request.getAttribute(    "FILTRAR_NFC_E"                             );

      String   FECHO                         =   (String)       request.getAttribute(    "FECHO"                                   );
      Nodo     NODO                          =   (Nodo)         request.getAttribute(    "NODO"                                    );
      HashMap  PARAMETROS                    =   (HashMap)      request.getAttribute(    "PARAMETROS"                              );

      UtilGerarLivroFiscalSaida utilGerarLivroFiscalSaida = new UtilGerarLivroFiscalSaida();

      // All filters come first, in flag/ID pairs. They are followed by FOLHA and the three print
      // options, and finally NODO, FECHO and PARAMETROS, in that order. The CODIGO_* values are
      // not among the arguments.
      return    utilGerarLivroFiscalSaida.gerarLivroFiscalSaida(      DATA_INICIAL, DATA_FINAL, FILTRAR_SERIE, SERIE, ID_EMPRESA, FILTRAR_UF, ID_UF, FILTRAR_MODELO_DOC_FISCAL,
                                                                ID_MODELO_DOC_FISCAL, FILTRAR_INCIDENCIA_ICMS, ID_INCIDENCIA_ICMS, FILTRAR_INCIDENCIA_IPI, ID_INCIDENCIA_IPI, FILTRAR_CFOP,
                                                                ID_CFOP, FILTRAR_CLIENTE, ID_PESSOA, FILTRAR_PLANO_CONTA, ID_PLANO_CONTA, FILTRAR_NOTAS_FISCAIS, FILTRAR_CUPONS_FISCAIS,
                                                                FILTRAR_CTES, FILTRAR_NFCE, FOLHA, IMPRIMIR_NOME_CLIENTE, IMPRIMIR_RESUMO_CFOP, IMPRIMIR_RESUMO_UF, NODO, FECHO, PARAMETROS );

   }

   /**
    * Builds the incoming fiscal book. It mirrors the outgoing book, with a single ID_EMPRESA,
    * flag/ID filter pairs, FOLHA and summary options. It has no serie or document-kind flags, and
    * adds one extra print option.
    */
   public JasperPrint gerarLivroFiscalEntrada( CoreRequestContext request ) throws ExceptionService {

      // parâmetros do método
      Date     DATA_INICIAL                  =   (Date)         request.getAttribute(    "DATA_INICIAL"                            );
      Date     DATA_FINAL                    =   (Date)         request.getAttribute(    "DATA_FINAL"                              );
      // As in the outgoing book, FOLHA must be stored in the request as an Integer.
      Integer  FOLHA                         =   (Integer)      request.getAttribute(    "FOLHA"                                   );
      Short    IMPRIMIR_NOME_PESSOA          =   (Short)        request.getAttribute(    "IMPRIMIR_NOME_PESSOA"                    );
      Short    IMPRIMIR_RESUMO_CFOP          =   (Short)        request.getAttribute(    "IMPRIMIR_RESUMO_CFOP"                    );
      Short    IMPRIMIR_RESUMO_UF            =   (Short)        request.getAttribute(    "IMPRIMIR_RESUMO_UF"                      );
      // The local name differs from the key: the value comes from "IMPRIMIR_ICMS_ST_CUSTO". It is
      // forwarded right after IMPRIMIR_RESUMO_UF as the last print option.
      Short    IMPRIMIR_STCUSTO              =   (Short)        request.getAttribute(    "IMPRIMIR_ICMS_ST_CUSTO"                  );
      Long     ID_EMPRESA                    =   (Long)         request.getAttribute(    "ID_EMPRESA"                             );
      Short    FILTRAR_UF                    =   (Short)        request.getAttribute(    "FILTRAR_UF"                              );
      Long     ID_UF                         =   (Long)         request.getAttribute(    "ID_UF"                                   );
      Short    FILTRAR_MODELO_DOC_FISCAL     =   (Short)        request.getAttribute(    "FILTRAR_MODELO_DOC_FISCAL"               );
      Long     ID_MODELO_DOC_FISCAL          =   (Long)         request.getAttribute(    "ID_MODELO_DOC_FISCAL"                    );
      Short    FILTRAR_INCIDENCIA_ICMS       =   (Short)        request.getAttribute(    "FILTRAR_INCIDENCIA_ICMS"                 );
      Long     ID_INCIDENCIA_ICMS            =   (Long)         request.getAttribute(    "ID_INCIDENCIA_ICMS"                      );
      Short    FILTRAR_CFOP                  =   (Short)        request.getAttribute(    "FILTRAR_CFOP"                            );
      Long     ID_CFOP                       =   (Long)         request.getAttribute(    "ID_CFOP"                                 );
      // The person filter here is read under "FILTRAR_PESSOA" and "ID_PESSOA", not the
      // client-named flag key of the outgoing book.
      Short    FILTRAR_PESSOA                =   (Short)        request.getAttribute(    "FILTRAR_PESSOA"                          );
      Long     ID_PESSOA                     =   (Long)         request.getAttribute(    "ID_PESSOA"                               );
      Short    FILTRAR_INCIDENCIA_IPI        =   (Short)        request.getAttribute(    "FILTRAR_INCIDENCIA_IPI"                  );
      Long     ID_INCIDENCIA_IPI             =   (Long)         request.getAttribute(    "ID_INCIDENCIA_IPI"                       );
      Short    FILTRAR_PLANO_CONTA           =   (Short)        request.getAttribute(    "FILTRAR_PLANO_CONTA"                     );
      Long     ID_PLANO_CONTA                =   (Long)         request.getAttribute(    "ID_PLANO_CONTA"                          );

      String   FECHO                         =   (String)       request.getAttribute(    "FECHO"                                   );
      Nodo     NODO                          =   (Nodo)         request.getAttribute(    "NODO"                                    );
      HashMap  PARAMETROS                    =   (HashMap)      request.getAttribute(    "PARAMETROS"                              );

      UtilGerarLivroFiscalEntrada utilGerarLivroFiscalEntrada = new UtilGerarLivroFiscalEntrada();

      // Positional order puts ID_EMPRESA before the filter pairs, the pairs in the order UF,
      // model, ICMS, IPI, CFOP, pessoa, plano de conta, then FOLHA and the four print options,
      // then NODO, FECHO, PARAMETROS.
      return utilGerarLivroFiscalEntrada.gerarLivroFiscalEntrada(      DATA_INICIAL, DATA_FINAL, ID_EMPRESA, FILTRAR_UF, ID_UF, FILTRAR_MODELO_DOC_FISCAL, ID_MODELO_DOC_FISCAL,
                                                                   FILTRAR_INCIDENCIA_ICMS, ID_INCIDENCIA_ICMS, FILTRAR_INCIDENCIA_IPI, ID_INCIDENCIA_IPI, FILTRAR_CFOP, ID_CFOP,
                                                                   FILTRAR_PESSOA, ID_PESSOA, FILTRAR_PLANO_CONTA, ID_PLANO_CONTA, FOLHA, IMPRIMIR_NOME_PESSOA, IMPRIMIR_RESUMO_CFOP, IMPRIMIR_RESUMO_UF,
                                                                   IMPRIMIR_STCUSTO, NODO, FECHO, PARAMETROS );

   }

   /**
    * Builds the NCM/DIPJ listing from two raw Lists (NCM and CFOP selections), a date range, an
    * Empresa object and a report type. The list elements are not inspected here, so their content
    * and type are defined only by the caller and the helper.
    */
   public JasperPrint gerarListagemRelacaoNcmFaturadosDipj( CoreRequestContext request ) throws ExceptionService {
      List         ncm                  =   (List)         request.getAttribute(    "NCM"                                     );
      List         cfop                 =   (List)         request.getAttribute(    "CFOP"                                    );
      Date         dataIn               =   (Date)         request.getAttribute(    "DATA_INICIAL"                            );
      Date         dataFim              =   (Date)         request.getAttribute(    "DATA_FINAL"                              );
      // TIPO_RELATORIO is cast to Integer here, while the other reports cast the same key to
      // Short. A caller reusing the Short value from another report would get a ClassCastException
      // at this line.
      Integer      tipoRel              =   (Integer)      request.getAttribute(    "TIPO_RELATORIO"                          );
      // The empresa arrives as a full Empresa object under "EMPRESA", not as an ID or range.
      Empresa      emp                  =   (Empresa)      request.getAttribute(    "EMPRESA"                                 );

      String       FECHO                =   (String)       request.getAttribute(    "FECHO"                                   );
      Nodo         NODO                 =   (Nodo)         request.getAttribute(    "NODO"                                    );
      HashMap      PARAMETROS           =   (HashMap)      request.getAttribute(    "PARAMETROS"                              );

      UtilGerarListagemRelacaoNcmFaturadosDIPJ utilGerarListagemRelacaoNcmFaturadosDIPJ = new UtilGerarListagemRelacaoNcmFaturadosDIPJ();

      // The Empresa is passed before the report type, reversing the order in which the two are
      // read, and NODO, FECHO, PARAMETROS close the list as in the other reports.
      return      utilGerarListagemRelacaoNcmFaturadosDIPJ.gerarListagemRelacaoNCMFaturadosDIPJ(      ncm, cfop, dataIn, dataFim, emp, tipoRel, NODO, FECHO, PARAMETROS );

   }

   /**
    * Builds the movements-by-CFOP listing. It is the only report here that reads its
    * extra-parameter map from "PARAMS" rather than "PARAMETROS". It reads no FECHO, and it merges
    * the request's own attributes into that map before handing it on.
    */
   public JasperPrint gerarListagemMovimentosCFOP( CoreRequestContext request ) throws ExceptionService {

      // ENTRADA PRINCIPAL
      Short                FILTRAR_DATA                                    =   (Short)                request.getAttribute(    "FILTRAR_DATA"                            );
      Short                TIPO_RELATORIO                                  =   (Short)                request.getAttribute(    "TIPO_RELATORIO"                          );
      Date                 DATA_INICIAL                                    =   (Date)                 request.getAttribute(    "DATA_INICIAL"                            );
      Date                 DATA_FINAL                                      =   (Date)                 request.getAttribute(    "DATA_FINAL"                              );

      // FILTRAR_OPCOES_CFOP heads a group of four LISTAR_CFOP_* flags, which are forwarded
      // directly after it. Those flags are devolução de venda, devolução de compra,
      // industrialização and receita de venda.
      Short                FILTRAR_OPCOES_CFOP                             =   (Short)                request.getAttribute(    "FILTRAR_OPCOES_CFOP"                     );
      Short                LISTAR_CFOP_DEVOL_VENDA                         =   (Short)                request.getAttribute(    "LISTAR_CFOP_DEVOL_VENDA"                 );
      Short                LISTAR_CFOP_DEVOL_COMPRA                        =   (Short)                request.getAttribute(    "LISTAR_CFOP_DEVOL_COMPRA"                );
      Short                LISTAR_CFOP_INDUSTR                             =   (Short)                request.getAttribute(    "LISTAR_CFOP_INDUSTR"                     );
      Short                LISTAR_CFOP_RECEITA_VENDA                       =   (Short)                request.getAttribute(    "LISTAR_CFOP_RECEITA_VENDA"               );

      // Besides the option flags, a single Cfop object can be selected, governed by its own
      // FILTRAR_CFOP flag.
      Short                FILTRAR_CFOP                                    =   (Short)                request.getAttribute(    "FILTRAR_CFOP"                            );
      Cfop                 CFOP                                            =   (Cfop)                 request.getAttribute(    "CFOP"                                    );

      Short                FILTRAR_EMPRESA                                 =   (Short)                request.getAttribute(    "FILTRAR_EMPRESA"                         );
      Long                 ID_EMPRESA_INICIAL                              =   (Long)                 request.getAttribute(    "ID_EMPRESA_INICIAL"                      );
      Long                 ID_EMPRESA_FINAL                                =   (Long)                 request.getAttribute(    "ID_EMPRESA_FINAL"                        );

      // Empresa, produto and natureza de operação each use the flag plus inicial/final Long range
      // pattern, and are forwarded in that order.
      Short                FILTRAR_PRODUTO                                 =   (Short)                request.getAttribute(    "FILTRAR_PRODUTO"                         );
      Long                 ID_PRODUTO_INICIAL                              =   (Long)                 request.getAttribute(    "ID_PRODUTO_INICIAL"                      );
      Long                 ID_PRODUTO_FINAL                                =   (Long)                 request.getAttribute(    "ID_PRODUTO_FINAL"                        );

      Short                FILTRAR_NATUREZA_OPERACAO                       =   (Short)                request.getAttribute(    "FILTRAR_NATUREZA_OPERACAO"                  );
      Long                 ID_NATUREZA_OPERACAO_INICIAL                    =   (Long)                 request.getAttribute(    "ID_NATUREZA_OPERACAO_INICIAL"               );
      Long                 ID_NATUREZA_OPERACAO_FINAL                      =   (Long)                 request.getAttribute(    "ID_NATUREZA_OPERACAO_FINAL"                 );

      // Key and local names are used exactly as spelled. The classification is passed as a whole
      // ClassificacaoClientes object rather than an ID.
      Short                FILTRAR_CLASSIFICAO_CLIENTE                    =   (Short)                request.getAttribute(    "FILTRAR_CLASSIFICAO_CLIENTE"                   );
      ClassificacaoClientes CLASSIFICAO_CLIENTE                            =   (ClassificacaoClientes) request.getAttribute(    "CLASSIFICAO_CLIENTE"                       );

      // PARAMETROS
      Nodo                 NODO                                            =   (Nodo)                 request.getAttribute(    "NODO"                                    );
      // PARAMS must be present in the request: the next line calls putAll on it, so a null value
      // fails with NullPointerException before the report is built.
      HashMap              PARAMS                                          =   (HashMap)              request.getAttribute(    "PARAMS"                                  );
      // Copies every request attribute into the caller's PARAMS map in place, without copying the
      // map first. For any key present in both, the request's value replaces the one already in
      // PARAMS. For example, a "TIPO_RELATORIO" entry in PARAMS would be overwritten by the
      // request's TIPO_RELATORIO. The caller therefore sees the merged map after this call
      // returns.
      PARAMS.putAll( request.toHashMap() );

      // Fresh helper per call, as in the other reports.
      UtilGerarListagemMovCfop utilGerarListagemMovCfop = new UtilGerarListagemMovCfop();

      // TIPO_RELATORIO goes first, before FILTRAR_DATA, although it is read second. The call ends
      // with NODO and the merged PARAMS and has no FECHO argument.
      return      utilGerarListagemMovCfop.gerarListagemMovCFOP(     TIPO_RELATORIO, FILTRAR_DATA, DATA_INICIAL, DATA_FINAL, FILTRAR_OPCOES_CFOP, LISTAR_CFOP_DEVOL_VENDA, LISTAR_CFOP_DEVOL_COMPRA, LISTAR_CFOP_INDUSTR, LISTAR_CFOP_RECEITA_VENDA,
                                                                     FILTRAR_CFOP, CFOP, FILTRAR_EMPRESA, ID_EMPRESA_INICIAL, ID_EMPRESA_FINAL, FILTRAR_PRODUTO, ID_PRODUTO_INICIAL, ID_PRODUTO_FINAL, FILTRAR_NATUREZA_OPERACAO,
                                                                     ID_NATUREZA_OPERACAO_INICIAL, ID_NATUREZA_OPERACAO_FINAL, FILTRAR_CLASSIFICAO_CLIENTE, CLASSIFICAO_CLIENTE, NODO, PARAMS );

   }

}
