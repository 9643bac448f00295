package selverio.service.impl.spedfiscal.versao014;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg205;
import selverio.service.impl.spedfiscal.versao014.model2.Reg220;
import selverio.service.impl.spedfiscal.versao014.model2.Reg400;
import selverio.service.impl.spedfiscal.versao014.model2.Reg450;
import selverio.service.impl.spedfiscal.versao014.model2.Reg460;
import selverio.service.impl.spedfiscal.versao014.model2.Reg500;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao014.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao014.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

/**
 * SPED fiscal writer for layout 014. Each block is written to a temporary
 * file and the blocks are then joined into the final file.
 */
public class SpedWritter014 {

    private SpedFormat014 form = new SpedFormat014();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap(); //Para buscar
    private List observacoes = new ArrayList(); //manter ordem de inclusão
    private HashMap hashPlanoContas = new HashMap(); //Para buscar
    private List planoContas = new ArrayList(); //manter ordem de inclusão
    private HashMap hashNatOperacao = new HashMap(); //Para buscar
    private List natOperacao = new ArrayList(); //manter ordem de inclusão

    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {
        // C170 lines are written only when the list is non-empty and the SPED record has the C170
        // flag set to 1. Otherwise nothing is written and nothing is counted.
        if (regC170 != null && !regC170.isEmpty() && vo.getGerarBlocoC170().equals((short) 1)) {
            RegC170 in;
            for (Object o : regC170) {
                in = (RegC170) o;
                p.append(separator + "C170");                                          //REG	C170	TEXTO	FIXO	"C170"
                if (in.getNumeroItem() != null) {
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));        //NUM_ITEM	C170	NUMÉRICO	TAMANHO ATÉ 3	Número sequencial do item dentro do documento.
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatString(in.getIdCodAuxProduto().toString(), 60));            //COD_ITEM	C170	TEXTO	Campo 02 do registro 0200	Código do item (campo 02 do registro 0200)
                p.append(separator + form.formatString(in.getDescricaoComp()));                             //DESCR_COMPL	C170	TEXTO	-	Descrição complementar do item como adotado no documento fiscal
                p.append(separator + form.formatNumber(in.getQuantidade(), 5));                             //QTD	C170	NÚMERO	-	Quantidade do item
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6));                          //UNID	C170	TEXTO	Campo 02 do registro 0190	Unidade do item (Campo 02 do registro 0190)
                p.append(separator + form.formatNumber(in.getValorItem(), 2));                              //VL_ITEM	C170	NUMÉRICO	-	Valor total do item (mercadorias ou serviços)
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));                          //VL_DESC	C170	NUMÉRICO	-	Valor do desconto comercial
                p.append("" + separator + in.getMovimentacaoFisica()); //IND_MOV	C170	TEXTO	0-SIM
                //1-NÃO	Movimentação física do ITEM/PRODUTO:
                //0 – SIM
                //1 – NÃO
                p.append(separator + in.getCstIcms());      //CST_ICMS	C170	NUMÉRICO	Tabela “B”, integrada à Tabela “A”
                p.append(separator + form.formatStringClear(in.getCfop()));     //CFOP	C170	TEXTO	-
                p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString())); //COD_NAT	C170	TEXTO	Campo 02 do registro 0400	Código da natureza da operação (campo 02 do registro 0400)
                p.append(separator + form.formatNumber(in.getValorBCIcms(), 2)); //VL_BC_ICMS	C170	NUMÉRICO	-	Valor da base de cálculo do ICMS
                p.append(separator + form.formatNumber(in.getAliqIcms(), 2));     //ALIQ_ICMS	C170	NUMÉRICO	-	Alíquota do ICMS
                p.append(separator + form.formatNumber(in.getVlrIcms(), 2));       //VL_ICMS	C170	NUMÉRICO	-	Valor do ICMS creditado/debitado
                p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2)); //VL_BC_ICMS_ST	C170	NUMÉRICO	-	Valor da base de cálculo referente à substituição tributária
                p.append(separator + form.formatNumber(in.getAliquotaST(), 2)); //ALIQ_ST	C170	NUMÉRICO	-	Alíquota do ICMS da substituição tributária na operação
                p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));//VL_ICMS_ST	C170	NUMÉRICO	-	Valor do ICMS referente à substituição tributária
                //IND_APUR	C170	TEXTO	 0-MENSAL
                //1-DECENDIAL	Indicador de período de apuração do IPI:
                //0- Mensal;
                //1- Decendial
                if (opcoesImpostosEmp.getIndicadorApuracaoIpi() == null || opcoesImpostosEmp.getIndicadorApuracaoIpi() < 0 || opcoesImpostosEmp.getIndicadorApuracaoIpi() > 1) {
                    p.append(separator);
                } else {
                    p.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                }

                p.append(separator + in.getCstIpi());                         //CST_IPI	C170	NUMÉRICO	Tabela “O”	Código da Situação Tributária referente ao IPI (campo 02 do registro 0500)
                // CÓD_ENQ is always written empty.
                p.append(separator);                         // CÓD_ENQ
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2)); //VL_BC_IPI	C170	NUMÉRICO	-	Valor da base de cálculo do IPI
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));    //ALIQ_IPI	C170	NUMÉRICO	-	Alíquota do IPI
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));    //VL_IPI	C170	NUMÉRICO	-	Valor do IPI creditado/debitado
                p.append(separator + in.getCstPis());    //CST_PIS	C170	NUMÉRICO	Tabela “B1”, integrada à Tabela “A”	Código Situação Tributária referente ao PIS (campo 02 do registro 0500)
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2)); //VL_BC_PIS	C170	NUMÉRICO	-	Valor da base de cálculo do PIS
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));   //ALIQ_PIS (%)	C170	NUMÉRICO	-	Alíquota do PIS (em percentual)
                // The quantity-based PIS and COFINS fields are always empty. Only the percentage
                // rate is written.
                p.append(separator);                                                    //QUANT_BC_PIS	C170	NUMÉRICO	-	Quantidade – Base de cálculo PIS
                p.append(separator );                                                   //ALIQ_PIS (R$)	C170	NUMÉRICO	-	Alíquota do PIS (em reais)
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));        //VL_PIS	C170	NUMÉRICO	-	Valor do PIS
                p.append(separator + in.getCstCofins());    //CST_COFINS	C170	NUMÉRICO	Tabela “B1”, integrada à Tabela “A”	Código da Situação Tributária referente a COFINS (campo 02 do registro 0500)
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));//VL_BC_COFINS	C170	NUMÉRICO	-	Valor da base de cálculo da COFINS
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));     //ALIQ_COFINS (%)	C170	NUMÉRICO	-	Alíquota da COFINS (em percentual)
                p.append(separator);                                                    //QUANT_BC_COFINS	C170	NUMÉRICO	-	Quantidade – Base de cálculo COFINS
                p.append(separator);                                                    //ALIQ_COFINS (R$)	C170	NUMÉRICO	-	Alíquota da COFINS (em reais)
                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));      //VL_COFINS	C170	NUMÉRICO	-	Valor da COFINS
                //COD_CTA	C170	TEXTO	Campo 02 do registro I050
                if (in.getEntSaiNatOperacao() == 1) {
                    if (in.getPlanoCred() != null && in.getPlanoCred() > 0) {
                        p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                    } else {
                        p.append(separator);
                    }
                } else {
                    if (in.getPlanoDeb() != null && in.getPlanoDeb() > 0) {
                        p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                    } else {
                        p.append(separator);
                    }
                }
                // The last field is always written as zero with two decimals.
                p.append(separator + form.formatNumber(0.0, 2));

                // Every register ends with the separator followed by CRLF. Each line counted
                // through cont must match exactly one line written.
                p.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        Reg205 l;
        for (Object o : log) {
            l = (Reg205) o;
            // An open-ended change record is closed at the end of the period, so DT_FIM is never
            // empty.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");  //REG	TEXTO	FIXO	
            p.append(separator + form.formatString(l.getDescricaoAnterior()));  //DESCR_ANTERIOR	TEXTO	-
            p.append(separator + form.formatDate(l.getDataInicial()));  //DT_INI	DATA N/A
            p.append(separator + form.formatDate(l.getDataFinal()));  //DT_FIM	DATA N/A
            p.append(separator);  //COD_ANT_ITEM	TEXTO	Campo 02 (COD_ITEM) do registro 0200.
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        Reg220 r;
        for (Object o : fatores) {
            r = (Reg220) o;
            p.append(separator + "0220");
            p.append(separator + form.formatString(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            p.append(separator + endOfRegister);
            cont.soma1("0220");
        }
    }

    private void writterReg0300(PrintWriter p) {
        Bem u;
        for (Object o : getBens()) {
            u = (Bem) o;
            p.append(separator + "0300"); 	//REG	TEXTO	FIXO	“0300”	
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));  //COD_IND_BEM	TEXTO	-	Código de identificação do bem (próprio do sistema do contribuinte)
            if (u.getBemPrincipal() != null) {
                // IDENT_MERC is "2" for an accession that has a principal asset and "1" for a
                // principal asset. This must stay consistent with COD_PRNC below, which is filled
                // only in the "2" case.
                p.append(separator + String.valueOf(2)); //IDENT_MERC	TEXTO	CAMPO OBRIGATÓRIO	“1”- Bem principal;
            } else {
                p.append(separator + String.valueOf(1));
            }

            //“2”- Acessão ao Bem Principal
            p.append(separator + form.formatString(u.getDescricao()));  //DESCR_ITEM	TEXTO	CAMPO OBRIGATÓRIO	Descrição do Bem
            if (u.getBemPrincipal() != null) {
                p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));  //COD_PRNC_ PRNC	TEXTO	CAMPO OPCIONAL	CAMPO OBRIGATÓRIO, CASO IDENT = 2

            } else {
                p.append(separator);
            }
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));  //COD_CTA	TEXTO	CAMPO OBRIGATÓRIO	Código da Conta Analítica do Ativo Circulante, adotado na Escrituração Contábil Digital do contribuinte, em que foram registrados os valores totais de entradas ou saídas de bens ao longo do período.
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                // Each account is queued once, keyed by its identifier, so that 0500 lists it
                // once, in first-seen order, even when many assets share it.
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem()); //Salva em memória (sem salvar em disco)
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }

            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));  //Número de parcelas do ICMS

            p.append(separator + endOfRegister);

            writterReg0305(p, u);

            cont.soma1("0300");
        }
    }
    //BLOCO 0======================================================================

    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        // The block 0 registers depend on state gathered along the way. 0300 fills hashPlanoContas
        // and, through 0305, the cost centres, so it must run before 0500 and 0600. The natures
        // and observations that 0400, 0450 and 0460 print must be collected before this block is
        // built.
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(p, 1 /*
                 * 1 COM dados 0 SEM dados
                 */, opcoesImpostosEmp);
        writterReg0002(p, vo, opcoesImpostosEmp);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp, vo);
        writterReg0300(p);
        writterReg0400(p);
        writterReg0450(p);
        writterReg0460(p);
        writterReg0500(p);
        writterReg0600(p);
        writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        // Every cost centre used here is queued for 0600. Whether repeats collapse depends on the
        // collection returned by getCentroCusto.
        getCentroCusto().add(cc);
        p.append(this.separator + "0305"); 	//REG	TEXTO	FIXO	“0305”	
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));  		//	CCUS	TEXTO	-	NOTA 01
        p.append(separator + form.formatString(u.getDescricaoFuncional())); 		//	FUNC	TEXTO	CAMPO OBRIGATÓRIO NOTA 02
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));   		//	VIDA_UTIL	TEXTO	CAMPO OBRIGATÓRIO NOTA 03
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    private void writterReg0400(PrintWriter p) {
        Reg400 r;
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            // natOperacao keeps insertion order, and hashNatOperacao holds the record for each id.
            // The two must be filled together or get returns null here.
            r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(separator + "0400"); 	//REG	TEXTO	FIXO	“0400”	
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));  //Código	TEXTO	-	Código da natureza da operação
            p.append(separator + form.formatString(r.getDescricaoNatOperacao())); //DESCR_NAT	TEXTO	CAMPO OBRIGATÓRIO	Descrição da natureza da operação
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    private void writterReg0450(PrintWriter p) {
        Reg450 r;
        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            r = (Reg450) hashObservacoes.get(idObservacao);
            p.append(separator + "0450");
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricao()));
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    private void writterReg0460(PrintWriter p) {
        Reg460 r;
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            // Each observation is looked up one at a time. Ids with no record are skipped and not
            // counted.
            r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
            if (r != null) {
                p.append(separator + "0460");
                p.append(separator + form.formatNumberLong(r.getIdObservacao()));
                p.append(separator + form.formatString(r.getDescricao()));
                p.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    private void writterReg0500(PrintWriter p) {
        Reg500 pc;
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            pc = (Reg500) hashPlanoContas.get(idPlanoConta);

            p.append(this.separator + "0500");
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));
            p.append(this.separator + pc.getCodNatPC());

            // The element is "S" for a synthetic account and "A" for any other mark.
            if (pc.getMarca() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(this.separator + "S");
            } else {
                p.append(this.separator + "A");
            }
            p.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));
            p.append(this.separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter p) {
        CentroCusto pc;
        for (Object o : getCentroCusto()) {
            pc = (CentroCusto) o;

            p.append(separator + "0600");
            p.append(separator + form.formatDate(pc.getDataCadastro()));
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getNome()));
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");
        p.append(separator + "0990");
        // This reads the line count for block '0' (char 48). Register 0990 is counted just above,
        // so it includes itself, as the closing line of the block must.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas((char) 48)));
        p.append(separator + endOfRegister);
    }

    //BLOCO 9======================================================================
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg9001(p);
        // The order here is fixed. 9900 must run after every other block has been counted, and
        // 9999 reads the grand total only after 9990 and 9999 have been counted inside
        // writterReg9900.
        writterReg9900(p); //Informa a quantidade de registros por tipo de registros
        writterReg9990(p); //Informa a quantidade (total) de linhas do bloco 9
        writterReg9999(p); //Informa a quantidade (total) de linhas do arquivo
        p.flush();
        p.close();
        return f;
    }

    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        // 9001 always declares that the block has data.
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter p) {
        //Escreve os registros 9900 com a quantidade e cada tipo de registros
        //Escreve o registro 9900 com a quantidade total de registros 9900 em sí
        Set keys = cont.getContador().keySet();
        //Escreve os registros 9900
        int contador = 0;
        // This loop iterates the counter's key set as it stands before the 9900 key is added, so
        // the per-type lines cover every register written up to now, blocks 0 through 1 and 9001.
        for (Object o : keys) {
            //Pega o registro
            String tk = (String) o;
            //Pega a quantidade
            Long value = (Long) cont.getContador().get(tk);
            //Escreve no arquivo
            writterReg9900Aux(p, tk, value);
            //Não esquecer de somar ao novo registro
            contador++;
        }
        //Soma total de registros 9900
        cont.somaVarios("9900", contador);
        //Soma os registros 9900 de 9900, 9990 e 9999 e os registros 9990 e 9999
        cont.soma1("9900");
        // Three more 9900 lines are written below, one each for 9900, 9990 and 9999, so the 9900
        // count is raised by three before it is printed. For example, with 20 counted types the
        // total is 20 + 3 = 23.
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted before they are written because the 9900 lines just below must
        // already report one of each.
        cont.soma1("9990");
        cont.soma1("9999");
        //Escreve o total de registro 9900 em sí
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        //Escreve a quantidade de registro 9990
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        //Escreve a quantidade de registro 9999
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        // The count is narrowed to int for formatting.
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        // FileOutputStream truncates the target file, so the blocks are written fresh in the order
        // 0, B, C, D, E, G, H, K, 1, 9.
        OutputStream out = new FileOutputStream(file);

        copy(bloco0, out);
        copy(blocoB, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoE, out);
        copy(blocoG, out);
        copy(blocoH, out);
        copy(blocoK, out);
        copy(bloco1, out);
        copy(bloco9, out);
        //Delete tmp files
        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();
        // The output stream is closed only after every copy succeeds, so if a copy throws, the
        // stream stays open.
        out.close();
        return file;
    }

    void copy(File src, OutputStream out) throws IOException {
        //Abre o arquivo src para leitura.
        InputStream in = new FileInputStream(src);
        // Copying uses a 1024-byte buffer and stops when read returns 0 or -1.
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    //============================================Bloco G
    /*ESCRITA DOS BLOCOS G*/
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // The return value decides the G001 indicator. When it is false, no G110 or G125 lines are
        // written.
        boolean comDados = getCiapBem(movCiap);
        writterRegG001(p, comDados);
        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
                writterRegG110(p, v);
                writterRegG125(p, v, utilizaCodAux);
            }
        }
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");  //REG	CARACTERE
        // The indicator is inverted relative to the flag. "0" means the block has data and "1"
        // means it has none.
        p.append(separator + (comDados ? "0" : "1"));  //0 – Bloco com Dados Informados
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;
        //REALIZA OS CALCULOS RELACIONADOS DE SALDO INICIAL ICMS E ICMS A APRORPRIAR
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only SI movements add to the opening balance, using the asset's four ICMS
                // components. Every movement adds to the appropriable amount.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += (c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota());
                }
                valorPassivelApropriacao += (c.getVrIcmsNaoApropriado()
                        + c.getVrIcms()
                        + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFreteNaoApropriado()
                        + c.getVrIcmsFrete()
                        + c.getVrIcmsStNaoApropriado()
                        + c.getVrIcmsSt());
            }
        }

        // When total outflows are zero this is a floating-point division, so it yields NaN or
        // Infinity instead of throwing, and that value then flows into the index field and into
        // the appropriated amount written next.
        double indice = v.getValorTribExportacao() / v.getTotalSaidas();
        p.append(separator + "G110"); //REG	CARACTERE	FIXO	"G110"	Fixo
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        // The period date is taken as the last day of the period. Day 1 of the same month becomes
        // DT_INI, so an input of 31 March gives 1 March to 31 March.
        g.set(GregorianCalendar.DATE, 1);
        p.append(separator + form.formatDate(g.getTime())); //DT_INI	4	NUMÉRICO	-	Data inicial do período de apuração
        p.append(separator + form.formatDate(v.getPeriodo())); ///DT_FIN	3	NUMÉRICO	-	Data final do período de apuração
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        p.append(separator + form.formatNumber(indice, 8));
        // This is the appropriable amount times the index. For example, 1000.00 × 0.25 gives
        // 250.00.
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));
        p.append(separator + form.formatNumber(0.0));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }
}
