package selverio.service.impl.spedfiscal.versao019;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg205;
import selverio.service.impl.spedfiscal.versao019.model2.Reg220;
import selverio.service.impl.spedfiscal.versao019.model2.Reg400;
import selverio.service.impl.spedfiscal.versao019.model2.Reg450;
import selverio.service.impl.spedfiscal.versao019.model2.Reg460;
import selverio.service.impl.spedfiscal.versao019.model2.Reg500;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao019.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao019.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();//receber o id de observações de lançamento fiscal
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    private List<String> unidMedidas = new ArrayList<String>();

    /**
     * Registro C170: Itens do Documento
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {

        /*C170 - Itens do Documento (Código 01, 1B, 04 e 55) *//*
         * Lançado uma vez para cada item do documento.
         */
        if (regC170 != null) {
            // Item lines are written only when C170 generation is switched on with flag 1 and the
            // list is not empty. A null flag throws an exception.
            if ((!regC170.isEmpty()) && (vo.getGerarBlocoC170().equals((short) 1))) {

                for (Object o : regC170) {
                    RegC170 in = (RegC170) o;
                    p.append(this.separator + "C170");
                    if (in.getNumeroItem() != null) {
                        p.append(this.separator + form.formatNumberInt(in.getNumeroItem().intValue()));//NUM_ITEM 002 N 3 - Número
                    } else {
                        p.append(this.separator);
                    }
                    // The auxiliary product code must not be null, and it is cut to 60 characters.
                    p.append(this.separator + form.formatString(in.getIdCodAuxProduto().toString(), 60));//COD_ITEM 003 C - Código do item (campo 02 do registro 0200)
                    p.append(this.separator + form.formatString(in.getDescricaoComp()));//DESCR_COMPL 004 C - Descrição complementar do item como adotado no documento fiscal
                    p.append(this.separator + form.formatNumber(in.getQuantidade(), 5));//QTD 005 N - Quantidade do item
                    p.append(this.separator + in.getUnidadeMedida());//UNID 006 C 6 - Unidade do item (Campo 02 do registro 0190)
                    p.append(this.separator + form.formatNumber(in.getValorItem(), 2));//VL_ITEM 007 N - Valor total do item (mercadorias ou serviços)
                    p.append(this.separator + form.formatNumber(in.getValorDesconto(), 2));//VL_DESC 008 N - Valor total do desconto

                    // The empty string forces string concatenation; otherwise the char separator
                    // could be added numerically to the value.
                    p.append("" + this.separator + in.getMovimentacaoFisica());//IND_MOV 009 C 1 - Movimentação física do ITEM/PRODUTO:
                    //0 - SIM
                    //1 - NÃO
                    p.append(this.separator + in.getCstIcms());// CST_ICMS 010 N 3 - Código da Situação Tribut?ria, conforme a Tabela indicada no item 4.3.1
                    p.append(this.separator + form.formatStringClear(in.getCfop()));//CFOP 011 N 4 - Código Fiscal de Operação e Prestação
                    p.append(this.separator + form.formatStringClear(in.getCodNatOperacao().toString()));//COD_NAT - Código da natureza da operação (campo 02 do Registro 0400)
                    p.append(this.separator + form.formatNumber(in.getValorBCIcms(), 2));//VL_BC_ICMS 013 N - Valor da base de cálculo do ICMS
                    p.append(this.separator + form.formatNumber(in.getAliqIcms(), 2));//ALIQ_ICMS 014 N - Alíquota do ICMS
                    p.append(this.separator + form.formatNumber(in.getVlrIcms(), 2));//VL_ICMS 015 N - Valor do ICMS
                    p.append(this.separator + form.formatNumber(in.getVlrBCIcmsST(), 2));//VL_BC_ICMS_ST 015 N - Valor da base de cálculo do ICMS da substituição tribut?ria
                    p.append(this.separator + form.formatNumber(in.getAliquotaST(), 2));//ALIQ_ST 016 N - Alíquota do ICMS da substituição tribut?ria na unidade da federação de destino
                    p.append(this.separator + form.formatNumber(in.getVlrIcmsSt(), 2));//VL_ICMS_ST 013 N - Valor do ICMS referente à substituição tribut?ria

                    // IND_APUR is filled only for values 0 or 1. Null or any other value leaves
                    // the field empty, while the separator still keeps the column count.
                    if (opcoesImpostosEmp.getIndicadorApuracaoIpi() == null) {
                        p.append(this.separator);
                    } else if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) {
                        p.append(this.separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));//IND_APUR 012 C - Indicador de período de apuração do IPI:
                    } else {
                        p.append(this.separator);
                    }

                    p.append(this.separator + in.getCstIpi());//CST_IPI 013 N - Código da Situação Tribut?ria do IPI, conforme a Tabela indicada no item 4.3.2.
                    p.append(this.separator);// COD_ENQ 014 C 3 (opcional)
                    p.append(this.separator + form.formatNumber(in.getVlrBCIpi(), 2));//VL_BC_IPI 015 N - Valor da base de cálculo do IPI
                    p.append(this.separator + form.formatNumber(in.getAliqIpi(), 2));//ALIQ_IPI 016 N - Alíquota do IPI
                    p.append(this.separator + form.formatNumber(in.getVlrIpi(), 2));//VL_IPI 017 N - Valor do IPI
                    p.append(this.separator + in.getCstPis());//CST_PIS 018  N 2 - Código da Situação Tribut?ria do PIS, conforme a Tabela indicada no item 4.3.3.
                    p.append(this.separator + form.formatNumber(in.getVlrBCPis(), 2));//VL_BC_PIS 019 N - Valor da base de cálculo do PIS
                    p.append(this.separator + form.formatNumber(in.getAliqPis(), 2));//ALIQ_PIS 020 N - Alíquota do PIS (em percentual)
                    p.append(this.separator); //QUANT_BC_PIS 021 N 16 (6) (opcional)
                    p.append(this.separator); //ALIQ_PIS (em reais) 022 N 8 (4) (opcional)
                    p.append(this.separator + form.formatNumber(in.getVlrPis(), 2));//VL_PIS 023 N - Valor do PIS
                    p.append(this.separator + in.getCstCofins());//CST_COFINS 024 N 2 - Código da Situação Tribut?ria do COFINS, conforme a Tabela indicada no item 4.3.4.
                    p.append(this.separator + form.formatNumber(in.getBcCofins(), 2));//VL_BC_COFINS 025 N - Valor da base de cálculo da COFINS
                    p.append(this.separator + form.formatNumber(in.getAliqCofins(), 2));//ALIQ_COFINS 026 N - Alíquota do COFINS (em percentual)
                    p.append(this.separator); //QUANT_BC_COFINS 027 N 16 (6) (opcional)
                    p.append(this.separator); //ALIQ_COFINS (em reais) 028 N 8 (4) (opcional)
                    p.append(this.separator + form.formatNumber(in.getVlrCofins(), 2));//VL_COFINS 029 N - Valor do COFINS
                    // An entry/exit value of 1 takes the credit account, and any other value takes
                    // the debit account. A missing or non-positive id leaves COD_CTA empty.
                    if (in.getEntSaiNatOperacao().shortValue() == 1) {
                        if ((in.getPlanoCred() != null) && (in.getPlanoCred() > 0)) {
                            p.append(this.separator + form.formatStringClear(in.getPlanoCred().toString()));//COD_CTA 030 C - Código da conta analítica contábil debitada/creditada
                        } else {
                            p.append(this.separator);
                        }
                    } else {
                        if ((in.getPlanoDeb() != null) && (in.getPlanoDeb() > 0)) {
                            p.append(this.separator + form.formatStringClear(in.getPlanoDeb().toString()));//COD_CTA 030 C - Código da conta analítica contábil debitada/creditada
                        } else {
                            p.append(this.separator);
                        }
                    }
                    p.append(this.separator + form.formatNumber(in.getValorAbatNT(), 2));//VL_ABAT_NT 031 N - Valor de abatimento não tributado da NF-e ou NFC-e
                    p.append(this.separator + this.endOfRegister);
                    cont.soma1("C170");
                }

            }
        }
    }

    /**
     * Alteração Produto
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {

        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // A description change still open at the end of the period is closed at the period end
            // date, so that DT_FIN is never blank.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(this.separator + "0205");
            p.append(this.separator + form.formatString(l.getDescricaoAnterior()));//DESCR_ANT_ITEM 002 C - Descrição anterior do item
            p.append(this.separator + form.formatDate(l.getDataInicial()));//DT_INI 003 N 8 - Data inicial em que a descrição foi utilizada
            p.append(this.separator + form.formatDate(l.getDataFinal()));//DT_FIN 004 N 8 - Data final em que a descrição foi utilizada
            p.append(this.separator); //COD_PRIOR_ITEM 005 C 6 - Código da entidade respons?vel pela prioridade do item

            p.append(this.separator + this.endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Fatores de Conversão
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp, Boolean utilizaUnidadeMedidaXML) {

        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
        List<String> unidades = new ArrayList<String>();
        for (Object o : fatores) {
            Boolean achou = false;
            Reg220 r = (Reg220) o;
            // Each conversion unit is written once per product, and only if it appears in the unit
            // list gathered for 0190. Without this, 0220 could name units that are not declared.
            if (!unidades.contains(r.getUnidadeMedida())) {
                for (Object ob : unidMedidas) {
                    String siglaUnidMedida = (String) ob;

                    if (ToolMethods.isEquals(siglaUnidMedida, r.getUnidadeMedida())) {
                        achou = true;
                        break;
                    }
                }

                if (achou) {
                    p.append(this.separator + "0220");
                    p.append(this.separator + r.getUnidadeMedida());//UNID_CONV 002 C 6 - Unidade comercial a ser convertida (campo 02 do registro 0190)
                    p.append(this.separator + form.formatNumber(r.getFatorConversao(), 6));//FAT_CONV 003 N - Fator de conversão
                    if (r.getCodigoBarras() != null) {
                        p.append(this.separator + form.formatString(r.getCodigoBarras()));//COD_BARRA 004 C - Código de Barra do Produto que será convertido
                    } else {
                        p.append(this.separator);
                    }

                    p.append(this.separator + this.endOfRegister);
                    cont.soma1("0220");

                    unidades.add(r.getUnidadeMedida());
                }
            }
        }
    }

    /**
     * Registro 0300: Cadastro de Bens ou Componentes
     */
    private void writterReg0300(PrintWriter p) {

        for (Object o : getBens()) {
            Bem u = (Bem) o;

            p.append(this.separator + "0300");
            p.append(this.separator + form.formatStringClear(u.getIdentificador().toString()));//COD_IND_BEM 002 C 3 - Identificação do bem ou componente
            if (u.getBemPrincipal() != null) {
                p.append(this.separator + String.valueOf(2));//IDENT_BEM_COMP 003 N 1 - Identificação do tipo de bem ou componente:
            } else {
                p.append(this.separator + String.valueOf(1));
            }
            p.append(this.separator + form.formatString(u.getDescricao()));//DESCR_ITEM 004 C - Descrição do bem ou componente do ativo imobilizado
            if (u.getBemPrincipal() != null) {
                p.append(this.separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));//COD_PRNC 005 C 3 (opcional) - Em se tratando de componentes de um bem (IDENT_BEM_COMP = 2), identificação do bem principal
            } else {
                p.append(this.separator);
            }
            p.append(this.separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));//COD_CTA 006 C - Código da conta analítica contábil debitada/creditada
            // Each account is written to 0500 only once, keyed by its identifier. The list keeps
            // the order in which accounts were first seen.
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            // NR_PARC is written from the asset's ICMS instalment count, and that count must not
            // be null.
            p.append(this.separator + form.formatString(u.getNrParcelasIcms().toString()));//NR_PARC 006 N 2 - Número da parcela em caso de desmembramento do valor do bem, no caso de redução de ICMS em operação de saída
            p.append(this.separator + this.endOfRegister);
            writterReg0305(p, u);
            cont.soma1("0300");
        }
    }

    /**
     * Bloco 0
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        // The order of the calls below sets both the file order of the registers and what later
        // registers see. 0300 fills the plan-of-accounts and cost-centre lists that 0500 and 0600
        // then write. 0990 must stay last so its count includes every block 0 line.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(p, 1);
        writterReg0002(p, vo, opcoesImpostosEmp);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp, vo, utilizaCodAux, utilizaUnidadeMedidaXML);
        // Must run before 0500 and 0600, since it adds account entries and cost centres those
        // registers write out.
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

    /**
     * Registro 0305: Dados da Utilização Funcional - Informação Complementar
     * do Bem ou Componente.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        // Every asset's cost centre is gathered here for register 0600. The cost centre must not
        // be null, because its code is read directly.
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        p.append(this.separator + "0305");
        p.append(this.separator + form.formatStringClear(cc.getCodigo(), 60));//COD_CCUS 002 C - Código do centro de custos
        p.append(this.separator + form.formatString(u.getDescricaoFuncional()));//FUNC 003 C - Função do bem ou parte
        if (u.getNrMesesVidaUtil() != null) {
            p.append(this.separator + form.formatString(u.getNrMesesVidaUtil().toString()));//VIDA_UTIL 004 N - Vida útil estimada do bem ou parte, em meses
        } else {
            p.append(this.separator);
        }

        p.append(this.separator + this.endOfRegister);
        cont.soma1("0305");
    }

    /**
     * REG 400 - Tabela de Natureza da Operação
     */
    private void writterReg0400(PrintWriter p) {

        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(this.separator + "0400");
            p.append(this.separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));//COD_NAT 002 C 60 - Código da natureza da operação
            p.append(this.separator + form.formatString(r.getDescricaoNatOperacao()));//DESCR_NAT 003 C - Descrição da natureza da operação
            p.append(this.separator + this.endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * REG 450 - Tabela de Observações do Lançamento Fiscal
     */
    private void writterReg0450(PrintWriter p) {

        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) hashObservacoes.get(idObservacao);
            p.append(this.separator + "0450");
            p.append(this.separator + form.formatStringClear(r.getIdObservacao().toString(), 60));//COD_OBSERVACAO 002 C 6 - Código da tabela de observação do lançamento fiscal, de opção do contribuinte
            p.append(this.separator + form.formatString(r.getDescricao()));//TXT 003 C - Texto relativo à tabela de observações do lançamento fiscal
            p.append(this.separator + this.endOfRegister);
            cont.soma1("0450");
        }

    }

    /**
     * REG 460 - Observações do Lançamento Fiscal
     */
    private void writterReg0460(PrintWriter p) {

        // The ids come from a HashSet, so the order of 0460 lines is not fixed. An id whose lookup
        // returns null is skipped and is not counted.
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);

            if (r != null) {
                p.append(this.separator + "0460");
                p.append(this.separator + form.formatNumberLong(r.getIdObservacao()));// COD_OBS_LANC 002 C 6 - Código da observação do lançamento fiscal
                p.append(this.separator + form.formatString(r.getDescricao()));//TXT_COMPL 003 C
                p.append(this.separator + this.endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    /**
     * REG 500 - Plano de Contas
     */
    private void writterReg0500(PrintWriter p) {
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);

            p.append(this.separator + "0500");
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));//DT_ALT 002 N 8 Data da inclusão/alteração
            p.append(this.separator + pc.getCodNatPC());//COD_NAT_CC 003 C 2 Código da natureza da conta/grupo de contas
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {//IND_CTA 004 C Indicador do tipo de conta:
                p.append(this.separator + "S");// S - Sintética (grupo de contas)
            } else {
                p.append(this.separator + "A"); // A - Analítica (conta)
            }
            // This return value is discarded; the level comes from the static method on the next
            // line.
            CoreUtilityFactory.getUtilityPlanoConta();
            p.append(this.separator + UtilityPlanoConta.getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));//NOME_CTA 005 C - Nome da conta
            p.append(this.separator + this.endOfRegister);
            cont.soma1("0500");

        }
    }

    private void writterReg0600(PrintWriter p) {

        for (Object o : getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;

            p.append(this.separator + "0600");
            p.append(this.separator + form.formatDate(pc.getDataCadastro()));//DT_ALT 002 N 8 - Data da inclusão/alteração
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));//COD_CCUS 003 C - Código do centro de custos
            p.append(this.separator + form.formatString(pc.getNome()));//CCUS 004 C - Nome do centro de custos
            p.append(this.separator + this.endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * 0990 is counted before its own line is written so that the block 0 total it reports includes
     * this closing line.
     */
    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");
        p.append(this.separator + "0990");
        // The count covers every register whose type starts with '0', so all other block 0 writers
        // must run before this one.
        p.append(this.separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * Must run last, after every other block, because 9900 and 9999 report the counter totals
     * gathered by all earlier writers.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        writterReg9001(p);
        writterReg9900(p);
        writterReg9990(p);
        writterReg9999(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterReg9001(PrintWriter p) {
        p.append(this.separator + "9001");

        p.append(this.separator + String.valueOf(0));

        p.append(this.separator + this.endOfRegister);
        cont.soma1("9001");
    }

    /**
     * The key set is read before 9900, 9990 and 9999 are counted, so those three types are written
     * separately at the end instead of inside the loop; reordering the increments would list them
     * twice.
     */
    private void writterReg9900(PrintWriter p) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // One 9900 line is written per register type already counted, so the 9900 count grows by
        // the number of keys iterated above, not by a fixed amount.
        cont.somaVarios("9900", contador);// somar o 9900 n vezes
        // Registros 9900 dos próprios 9900, 9990 e 9999
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");
        // The three extra 9900 increments and the 9990/9999 increments must happen before these
        // reads, so the counts written here already include the 9900 lines for 9900, 9990 and 9999
        // themselves.
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * Writes the total line count kept by the counter. Nothing here counts 9999 itself, so it
     * relies on writterReg9900 having already added it.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(this.separator + "9999");
        // soma o reg 9999 e elementos anteriores
        p.append(this.separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(this.separator + this.endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(this.separator + "9900");
        p.append(this.separator + tk);
        // The empty string makes this a string join rather than arithmetic on the char separator.
        // The count is narrowed to int.
        p.append("" + this.separator + form.formatNumberInt(value.intValue()));
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * Unir
     */
    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        // Blocks are joined in the fixed file order 0, B, C, D, E, G, H, K, 1, 9. Block K is
        // copied but never deleted here.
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


        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();

        out.close();
        return file;

    }

    /**
     * Copies the whole file through a 1024-byte buffer. The input is not closed if a read or write
     * fails.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        in.close();

    }

    /**
     * Ciap
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // Finds out whether the CIAP movement has data. G001 then writes indicator 0 when it has
        // data and 1 when it is empty, and G110/G125 are written only when there is data.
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
        p.append(this.separator + "G001");
        p.append(this.separator + (comDados ? "0" : "1"));
        p.append(this.separator + this.endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {

        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        // The proportion index is taxed/exported value divided by total outputs, rounded to 8
        // places. For example, 12203.45 / 1000000 gives 0.01220345. A zero total outputs gives an
        // infinite or NaN index.
        double indice = ToolFormatter.arrredondarNumero(v.getValorTribExportacao() / v.getTotalSaidas(), 8);
        //o saldo inicial considera somente as movimentações SI
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only SI movements add to the opening balance, using the full ICMS values of the
                // asset. The appropriable sum below adds every movement, whatever its type.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms()
                            + c.getBem().getValorIcmsSt()
                            + c.getBem().getValorIcmsFrete()
                            + c.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += c.getVrIcms()
                        + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFrete()
                        + c.getVrIcmsSt()
                        + c.getVrIcmsNaoApropriado()
                        + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsFreteNaoApropriado()
                        + c.getVrIcmsStNaoApropriado();
            }
        }

        // The instalment is the appropriable sum times the index. For example, 5000 × 0.01220345 =
        // 61.01725.
        Double valorParcela = ToolFormatter.arrredondarNumero(valorPassivelApropriacao * indice, 8);

        p.append(this.separator + ("G110"));// REG Texto fixo contendo =G110.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        // The period date is taken as the end of the month; the start date is the first day of
        // that same month.
        g.set(Calendar.DAY_OF_MONTH, 1);
        p.append(this.separator + form.formatDate(g.getTime()));// DT_INI Inicial do período de apuração do crédito de ICMS do ativo permanente - CIAP.
        p.append(this.separator + form.formatDate(v.getPeriodo()));// DT_FIN Final do período de apuração do crédito de ICMS do ativo permanente - CIAP.
        p.append(this.separator + form.formatNumber(saldoInIcms));// SALDO_IN_ICMS Saldo de créditos de ICMS a ser apropriado, do mês imediatamente anterior, correspondente à ENTRADA no ativo de tais bens.
        p.append(this.separator + form.formatNumber(valorPassivelApropriacao));// SOM_PARC Soma das parcelas de ICMS do ativo permanente, passíveis de apropriação no período.
        p.append(this.separator + form.formatNumber(v.getValorTribExportacao()));// VL_TRIB_EXP Valor total das operações tributadas realizadas no período de apuração.
        p.append(this.separator + form.formatNumber(v.getTotalSaidas()));// VL_TOTAL Valor total das saídas e prestações de serviços (tributadas, não tributadas e outras).
        p.append(this.separator + form.formatNumber(indice, 8));// IND_PROP Indicador de participação (Valor informado com 8 casas decimais - Ex.: 0,01220345).
        p.append(this.separator + form.formatNumber(valorParcela));// VL_PARC_PASS Valor das parcelas de ICMS do ativo permanente passíveis de apropriação.
        p.append(this.separator + form.formatNumber(0.0));// VL_TRIB_OC Valor total das operações tributadas com ICMS em outras situações
        p.append(this.separator + this.endOfRegister);
        cont.soma1("G110");
    }

}
