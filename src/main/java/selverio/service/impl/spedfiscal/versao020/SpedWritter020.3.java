package selverio.service.impl.spedfiscal.versao020;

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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;
import selverio.service.impl.spedfiscal.versao020.model2.Reg220;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao020.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao020.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    /**
     * Lines are terminated with CRLF.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();

    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();

    private List<String> unidMedidas = new ArrayList<String>();

    // Writter Block C

    private void writterC170(PrintWriter writer, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) {
        // C170 lines are produced only when the list has items and the SPED flag to generate them
        // equals 1.
        if ((regC170 != null) && (!regC170.isEmpty()) && (vo.getGerarBlocoC170().equals((short) 1))) {
            for (Object o : regC170) {
                RegC170 reg = (RegC170) o;
                writer.append(separator + "C170");

                /*
                 * NUM_ITEM, C Número sequencial do próprio ITEM (campo 03) Preenchimento: não é permitido repetição.
                 * Validação: validar se o valor informado é maior que zero, não sendo permitido repetição de ITEM de nota
                 * fiscal
                 */
                if (reg.getNumeroItem() != null) {
                    // The item number is narrowed to int before formatting. A null item number
                    // leaves the field empty.
                    writer.append(separator
                            + form.formatNumberInt(Integer.valueOf(reg.getNumeroItem().intValue())));
                } else {
                    writer.append(separator);
                }

                /*
                 * COD_ITEM, C Código do item (campo 02 do Registro 0200) Validação: o valor informado neste campo deve
                 * existir no campo COD_ITEM do registro 0200.
                 */
                writer.append(separator + form.formatString(reg.getIdCodAuxProduto().toString(), 60));

                /*
                 * DESCR_COMPL, C Descrição complementar do item como adotado no documento fiscal Preenchimento: campo
                 * deve ser preenchido com a descrição complementar (resumida) do item, quando houver, como adotado no
                 * documento fiscal. Evitar o uso de descrições incompletas, não padronizadas ou que não identifiquem o
                 * item. Validação: campo não obrigatório
                 */
                writer.append(separator + form.formatString(reg.getDescricaoComp()));

                /*
                 * QTD, N Quantidade do item Preenchimento: campo deve ser preenchido com a quantidade do item
                 * mercadoria conforme o documento fiscal. Nota: Os itens de mercadoria devem ser declarados com a mesma
                 * quantidade constante dos registros de apuração do imposto. Validação: O valor informado deve ser
                 * maior que zero
                 */
                writer.append(separator + form.formatNumber(reg.getQuantidade(), 5));

                /*
                 * UNID, C Unidade do item (Espécie, Volumes, Peso Bruto, etc.) Preenchimento: campo deve ser preenchido
                 * com a unidade de medida correspondente ao campo quantidade. Validação: campo obrigatório.
                 */
                writer.append(separator + reg.getUnidadeMedida());

                /*
                 * VL_ITEM, N Valor total do item (mercadorias ou serviços) Preenchimento: campo deve ser preenchido com
                 * o valor originário da multiplicação entre a quantidade, o valor unitário e do item, relativo à compra,
                 * venda, prestação realizada ou à locação de bens móveis. Nota: O valor do campo VL_ITEM - Valor total
                 * do item (mercadorias ou serviços) - (VL_ITEM) será somado ao valor do campo VL_MERC Valor das
                 * mercadorias constante do registro C100. Validação: O valor informado deve ser maior que zero.
                 */
                writer.append(separator + form.formatNumber(reg.getValorItem(), 2));

                /*
                 * VL_DESC, N Valor do desconto/despesa Preenchimento: campo deve preenchido com o valor do desconto
                 * correspondente à mercadoria, bem como o valor das despesas acessórias debitadas em duplicata. Nota: O
                 * valor do campo (VL_DESC) - Valor do desconto/despesa –será agregado ao valor do campo VL_DESC - Valor
                 * total do desconto - constante do registro C100. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));

                /*
                 * IND_MOV, N Movimentação física do ITEM/PRODUTO 0- SIM; 1- NÃO Preenchimento: Preencher com o campo com
                 * o indicador de movimento 0- Sim, 1- Não. Validação: campo não obrigatório. Domínio: 0 - Sim, 1 – Não.
                 */
                writer.append("" + separator + reg.getMovimentacaoFisica());

                /*
                 * CST_ICMS, N Código da Situação Tributária, conforme a Tabela indicada no item 4.3.1 Validação: Dominio
                 * de acordo com Tabela Domínio: Código da Situação Tributária
                 */
                writer.append(separator + reg.getCstIcms());

                /*
                 * CFOP, N Código Fiscal da Operação e da Prestação Preenchimento: campo deve ser preenchido com o
                 * código fiscal correspondente à operação ou prestação, conforme Tabela indicada no item 4.2.2. Validação:
                 * campo obrigatório.
                 */
                writer.append(separator + form.formatStringClear(reg.getCfop()));

                /*
                 * COD_NAT, C Código da natureza da operação (campo 02 do Registro 0400) Validação: O valor informado neste
                 * campo deve existir no campo COD_NAT do registro 0400.
                 */
                writer.append(separator + form.formatStringClear(reg.getCodNatOperacao().toString()));

                /*
                 * VL_BC_ICMS, N Valor da base de cálculo do ICMS Preenchimento: Campo deve ser preenchido com o valor da
                 * base de cálculo do ICMS. Se não houver incidência do ICMS, preencher o campo com o valor zero. Validação:
                 * campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));

                /*
                 * ALIQ_ICMS, N Alíquota do ICMS Preenchimento: Campo deve ser preenchido com a alíquota do ICMS. Se não
                 * houver incidência desse imposto, preencher o campo com o valor zero. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliqIcms(), 2));

                /*
                 * VL_ICMS, N Valor do ICMS creditado/debitado Preenchimento: Campo deve ser preenchido com o valor do
                 * débito do ICMS. Se não houve destaque desse imposto, preencher o campo com zero.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrIcms(), 2));

                /*
                 * VL_BC_ICMS_ST, N Valor da base de cálculo referente à substituição tributária Preenchimento: Campo
                 * deve ser preenchido com o valor da base de cálculo da retenção do ICMS. Se não houver incidência do
                 * ICMS, preencher o campo com o valor zero. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrBCIcmsST(), 2));

                /*
                 * ALIQ_ST, N Alíquota do ICMS da substituição tributária na unidade da federação de destino Preenchimento:
                 * Campo deve ser preenchido com a alíquota do ICMS da substituição. Se não houver incidência desse
                 * imposto, preencher o campo com o valor zero. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliquotaST(), 2));

                /*
                 * VL_ICMS_ST, N Valor do ICMS creditado/debitado referente à substituição tributária Preenchimento: Campo
                 * deve ser preenchido com o valor creditado ou debitado. Se não há retenção desse imposto, preencher o
                 * campo com o valor zero.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrIcmsSt(), 2));
                /*
                 * IND_APUR, C Indicador de período de apuração do IPI Domínio: 0 - Mensal 1 - Decendial
                 */
                if (opcoesImpostos.getIndicadorApuracaoIpi() != null
                        && (opcoesImpostos.getIndicadorApuracaoIpi() >= 0 && opcoesImpostos.getIndicadorApuracaoIpi() <= 1)) {
                    // Only the apportionment indicator values 0 (monthly) and 1 (ten-day) are
                    // written. Null or any other value leaves the field empty.
                    writer.append(separator + String.valueOf(opcoesImpostos.getIndicadorApuracaoIpi()));
                } else {
                    writer.append(separator);
                }
                /*
                 * CST_IPI,N Código da Situação Tributária referente ao IPI Preenchimento: Campo deve ser preenchido
                 * conforme Tabela disposta no item 4.3.2. Validação: domínio de acordo com: CST de IPI
                 */
                writer.append(separator + reg.getCstIpi());

                // Campo não informado
                writer.append(separator);

                /*
                 * VL_BC_IPI,N Valor da base de cálculo do IPI Preenchimento: Campo deve ser preenchido com o valor da
                 * base de cálculo do IPI. Se não houver incidência do IPI, preencher o campo com o valor zero. Validação:
                 * campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrBCIpi(), 2));

                /*
                 * ALIQ_IPI,N Alíquota do IPI Preenchimento: Campo deve ser preenchido com a alíquota do IPI. Se não houver
                 * incidência desse imposto, preencher o campo com o valor zero. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliqIpi(), 2));

                /*
                 * VL_IPI,N Valor do IPI creditado/debitado Preenchimento: Campo deve ser preenchido com o valor creditado
                 * ou debitado do IPI. Se a operação não gerar direito a crédito, preencher o campo com o valor zero.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrIpi(), 2));

                /*
                 * CST_PIS,N Código da Situação Tributária referente ao PIS Preenchimento: Campo deve ser preenchido
                 * conforme Tabela disposta no item 4.3.3. Validação: domínio de acordo com: CST de PIS
                 */
                writer.append(separator + reg.getCstPis());

                /*
                 * VL_BC_PIS, N Valor da base de cálculo do PIS Preenchimento: Campo deve ser preenchido com o valor da
                 * base de cálculo do PIS. Se não houver incidência do PIS, preencher o campo com o valor zero. Validação:
                 * campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrBCPis(), 2));

                /*
                 * ALIQ_PIS,N Alíquota do PIS (em percentual) Preenchimento: Campo deve ser preenchido com a alíquota do
                 * PIS. Se não houver incidência desse imposto, preencher o campo com o valor zero ou o correspondente ao
                 * campo CST_PIS. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliqPis(), 2));

                /*
                 * QUANT_BC_PIS, N Quantidade – Base de cálculo do PIS Preenchimento: Campo deve ser preenchido com a
                 * quantidade vendida correspondente à incidência do PIS. Se não houver incidência desse imposto, preencher
                 * o campo com o valor zero ou o correspondente ao campo CST_PIS. Validação: campo não obrigatório.
                 */
                writer.append(separator);

                /*
                 * ALIQ_PIS,N Alíquota do PIS (em reais) Preenchimento: Campo deve ser preenchido com a alíquota do PIS.
                 * Se não houver incidência desse imposto, preencher o campo com o valor zero ou o correspondente ao campo
                 * CST_PIS. Validação: campo não obrigatório.
                 */
                writer.append(separator);

                /*
                 * VL_PIS,N Valor do PIS creditado/debitado Preenchimento: Campo deve ser preenchido com o valor
                 * PIS creditado/debitado. Se não houver incidência desse imposto, preencher o campo com o valor zero ou o
                 * correspondente ao campo CST_PIS. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrPis(), 2));

                /*
                 * CST_COFINS,N Código da Situação Tributária referente ao COFINS Preenchimento: Campo deve ser preenchido
                 * conforme Tabela disposta no item 4.3.3. Validação: domínio de acordo com: CST de COFINS
                 */
                writer.append(separator + reg.getCstCofins());

                /*
                 * VL_BC_COFINS,N Valor da base de cálculo da COFINS Preenchimento: Campo deve ser preenchido com o valor
                 * da base de cálculo da COFINS. Se não houver incidência do COFINS, preencher o campo com o valor zero.
                 * Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getBcCofins(), 2));

                /*
                 * ALIQ_COFINS,N Alíquota do COFINS (em percentual) Preenchimento: Campo deve ser preenchido com a
                 * alíquota do COFINS. Se não houver incidência desse imposto, preencher o campo com o valor zero ou o
                 * correspondente ao campo CST_COFINS. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliqCofins(), 2));

                /*
                 * Campo 35 - QUANT_BC_COFINS - Quantidade – Base de cálculo da COFINS Preenchimento: Campo deve ser
                 * preenchido com a quantidade vendida correspondente à incidência do COFINS. Se não houver incidência
                 * desse imposto, preencher o campo com o valor zero ou o correspondente ao campo CST_COFINS. Validação:
                 * campo não obrigatório.
                 */
                writer.append(separator);

                /*
                 * Campo 36 - ALIQ_COFINS - Alíquota do COFINS (em reais) Preenchimento: Campo deve ser preenchido com a
                 * alíquota do COFINS. Se não houver incidência desse imposto, preencher o campo com o valor zero ou o
                 * correspondente ao campo CST_COFINS. Validação: campo não obrigatório.
                 */
                writer.append(separator);

                /*
                 * Campo 37 - VL_COFINS - Valor do COFINS creditado/debitado Preenchimento: Campo deve ser preenchido com
                 * o valor COFINS creditado/debitado. Se não houver incidência desse imposto, preencher o campo com o valor
                 * zero ou o correspondente ao campo CST_COFINS. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrCofins(), 2));

                /*
                 * Campo 38 - COD_CTA - Código da conta analítica contábil debitada/creditada Preenchimento: preencher com
                 * o código correspondente à conta analítica, debitada ou creditada, relativa à operação, observada a
                 * natureza da mesma.
                 */
                if (reg.getEntSaiNatOperacao().shortValue() == 1) {
                    if ((reg.getPlanoCred() != null) && (reg.getPlanoCred() > 0 )) {
                        writer.append(separator + form.formatStringClear(reg.getPlanoCred().toString()));
                    } else {
                        writer.append(separator);
                    }
                } else {
                    if ((reg.getPlanoDeb() != null) && (reg.getPlanoDeb() > 0 )) {
                        writer.append(separator + form.formatStringClear(reg.getPlanoDeb().toString()));
                    } else {
                        writer.append(separator);
                    }
                }
                // This last value follows COD_CTA and is written with 2 decimals before the
                // closing separator.
                writer.append(separator + form.formatNumber(reg.getValorAbatNT(), 2));
                // Every register ends with a trailing separator followed by CRLF.
                writer.append(separator + endOfRegister);
                // Every line written must be counted under its register code, or 0990, 9900 and
                // 9999 will not match the file.
                cont.soma1("C170");
            }
        }
    }

    // Writer Block 0

    private void writterReg0205(PrintWriter writer, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        UtilBDSpedFiscalBloco0 utilBloco0 = new UtilBDSpedFiscalBloco0();
        List log = utilBloco0.getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 reg = (Reg205) o;
            // A change with no end date is treated as lasting until the end of the reporting
            // period.
            if (reg.getDataFinal() == null) {
                reg.setDataFinal(dataFim);
            }
            writer.append(this.separator + "0205");
            writer.append(this.separator + form.formatString(reg.getDescricaoAnterior()));
            writer.append(this.separator + form.formatDate(reg.getDataInicial()));
            writer.append(this.separator + form.formatDate(reg.getDataFinal()));
            // Campo não informado
            writer.append(this.separator);
            writer.append(this.separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * A unit is written at most once per product. It is written only if it also appears in the
     * unit list collected earlier, so 0220 never references a unit outside it.
     */
    private void writterReg0220(PrintWriter writer, String unidadeMedida, Long idProduto,
            Date dataIn, Date dataFim, Empresa emp, Boolean utilizaUnidadeMedidaXML) {
        UtilBDSpedFiscalBloco0 utilBloco0 = new UtilBDSpedFiscalBloco0();
        List fatores = utilBloco0.getFatoresConversao(unidadeMedida, idProduto,
                dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
        List<String> unidades = new ArrayList<String>();
        for (Object o : fatores) {
            Reg220 reg = (Reg220) o;
            // A unit already written for this product is skipped, even when it has a different
            // factor or barcode.
            if (!unidades.contains(reg.getUnidadeMedida())) {

                // Verifica se a unidade de medida está na lista de unidades
                // de medidas informadas
                Boolean achou = false;
                for (Object ob : unidMedidas) {
                    String siglaUnidMedida = (String) ob;
                    if (ToolMethods.isEquals(siglaUnidMedida, reg.getUnidadeMedida()) ) {
                        achou = true;
                        break;
                    }
                }
                if (achou) {
                    writer.append(this.separator + "0220");
                    writer.append(this.separator + reg.getUnidadeMedida());
                    writer.append(this.separator + form.formatNumber(reg.getFatorConversao(), 6));
                    // A null barcode leaves the field empty.
                    if (reg.getCodigoBarras() != null) {
                        writer.append(this.separator + form.formatString(reg.getCodigoBarras()));
                    } else {
                        writer.append(this.separator);
                    }
                    writer.append(this.separator + endOfRegister);
                    cont.soma1("0220");
                    unidades.add(reg.getUnidadeMedida());
                }
            }
        }
    }

    // Bens

    private void writterReg0300(PrintWriter writer) {
        for (Object o : this.getBens()) {
            Bem bem = (Bem) o;
            writer.append(this.separator + "0300");
            // Bem Formatado
            writer.append(this.separator + form.formatStringClear(bem.getIdentificador().toString()));
            // 1 quando não há bem principal, 2 quando há
            if (bem.getBemPrincipal() != null) {
                writer.append(this.separator + String.valueOf(2));
            } else {
                writer.append(this.separator + String.valueOf(1));
            }
            writer.append(this.separator + form.formatString(bem.getDescricao()));
            if (bem.getBemPrincipal() != null) {
                writer.append(this.separator + form.formatStringClear(bem.getBemPrincipal().getIdentificador().toString()));
            } else {
                writer.append(this.separator);
            }
            writer.append(this.separator + form.formatStringClear(bem.getTipoBem().getPlanoContaBem().getCodigo()));
            // Each account used by an asset is registered once, keyed by its identifier, so 0500
            // later lists it a single time and in first-use order.
            if (!this.hashPlanoContas.containsKey(bem.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = this.createReg500(bem.getTipoBem().getPlanoContaBem());
                this.hashPlanoContas.put(r.getIdPlanoContas(), r);
                this.planoContas.add(r.getIdPlanoContas());
            }
            writer.append(this.separator + form.formatString(bem.getNrParcelasIcms().toString()));
            writer.append(this.separator + endOfRegister);
            // 0305 is written right after its parent 0300. It also records the asset's cost center
            // for the later 0600 listing.
            this.writterReg0305(writer, bem);
            cont.soma1("0300");
        }
    }

    /**
     * Call order matters. 0000 through 0200 come first, in register order. 0300 must run before
     * 0500 and 0600, because it adds the plan-of-accounts and cost-center entries those registers
     * list. 0990 must be last so its count covers the whole block.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade,
            SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML, OpcoesImpostosEmp opcoesImpostos)
            throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter writer = this.getPrintWritterCodificado(f);

        this.writterReg0000(writer, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostos);
        this.writterReg0001(writer, 1);
        this.writterReg0002(writer, vo, opcoesImpostos);

        this.writterReg0005(writer, emp);
        this.writterReg0015(writer, emp);

        this.writterReg0100(writer, emp);
        this.writterReg0150(writer, dataIn, dataFim);
        this.writterReg0190(writer);
        this.writterReg0200(writer, dataIn, dataFim, emp, vo, utilizaCodAux, utilizaUnidadeMedidaXML);
        this.writterReg0300(writer);
        this.writterReg0400(writer);
        this.writterReg0450(writer);
        this.writterReg0460(writer);
        this.writterReg0500(writer);
        this.writterReg0600(writer);
        this.writterReg0990(writer);
        // The writer is flushed and closed so the temp file is complete before it is concatenated.
        writer.flush();
        writer.close();
        return f;
    }

    private void writterReg0305(PrintWriter writer, Bem bem) {
        CentroCusto cc = bem.getCentroCusto();
        // Every asset adds its cost center, so 0600 prints whatever this collection holds,
        // including any repeats it keeps.
        this.getCentroCusto().add(cc);
        writer.append(this.separator + "0305");
        writer.append(this.separator + form.formatStringClear(cc.getCodigo(), 60));
        writer.append(this.separator + form.formatString(bem.getDescricaoFuncional()));
        if (bem.getNrMesesVidaUtil() != null) {
            writer.append(this.separator + form.formatString(bem.getNrMesesVidaUtil().toString()));
        } else {
            writer.append(this.separator);
        }
        writer.append(this.separator + endOfRegister);
        cont.soma1("0305");
    }

    /**
     * This writes one 0400 per nature of operation, in the order the ids were collected. Each id
     * must have a matching entry in the map.
     */
    private void writterReg0400(PrintWriter writer) {
        for (Object o : this.natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);
            writer.append(this.separator + "0400");
            writer.append(this.separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            writer.append(this.separator + form.formatString(r.getDescricaoNatOperacao()));
            writer.append(this.separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * This writes one 0450 per observation id, in collection order. Each id must be present in the
     * map.
     */
    private void writterReg0450(PrintWriter writer) {
        for (Object o : this.observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);
            writer.append(this.separator + "0450");
            writer.append(this.separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            writer.append(this.separator + form.formatString(r.getDescricao()));
            writer.append(this.separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Ids come from a set, so the output order follows the set's iteration order and no id
     * repeats. Ids with no stored observation produce no line.
     */
    private void writterReg0460(PrintWriter writer) {
        for (Object o : this.observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            UtilBDSpedFiscalBloco0 utilBloco0 = new UtilBDSpedFiscalBloco0();
            Reg460 r = utilBloco0.getObsLancFiscal(idObservacao);
            if (r != null) {
                writer.append(this.separator + "0460");
                writer.append(this.separator + form.formatNumberLong(r.getIdObservacao()));
                writer.append(this.separator + form.formatString(r.getDescricao()));
                writer.append(this.separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    /**
     * Accounts whose mark equals the synthetic constant are written as "S"; every other mark is
     * written as "A". The level is derived from the account code.
     */
    private void writterReg0500(PrintWriter writer) {
        for (Object o : this.planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
            writer.append(this.separator + "0500");
            writer.append(this.separator + form.formatDate(pc.getDataInclusao()));
            writer.append(this.separator + pc.getCodNatPC());
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                writer.append(this.separator + "S");
            } else {
                writer.append(this.separator + "A");
            }
            writer.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            writer.append(this.separator + form.formatStringClear(pc.getCodigo()));
            writer.append(this.separator + form.formatString(pc.getDescricao(), 60));
            writer.append(this.separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter writer) {
        for (Object o : this.getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            writer.append(this.separator + "0600");
            writer.append(this.separator + form.formatDate(pc.getDataCadastro()));
            writer.append(this.separator + form.formatStringClear(pc.getCodigo()));
            writer.append(this.separator + form.formatString(pc.getNome()));
            writer.append(this.separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * The 0990 counter is raised before the total is read, so the block 0 line count includes the
     * closing 0990 line itself.
     */
    private void writterReg0990(PrintWriter writer) {
        cont.soma1("0990");
        writer.append(this.separator + "0990");
        writer.append(this.separator + form.formatNumberLong(cont.getNrLinhas('0')));
        writer.append(this.separator + endOfRegister);
    }

    // Writter Block 9

    private File createWritterBlock9() throws FileNotFoundException, IOException {
        // Block 9 must be created after all other blocks, since it reads the counters they filled.
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter writer = this.getPrintWritterCodificado(f);
        this.writterReg9001(writer);
        this.writterReg9900(writer);
        this.writterReg9990(writer);
        this.writterReg9999(writer);
        writer.flush();
        writer.close();
        return f;
    }

    private void writterReg9001(PrintWriter writer) {
        writer.append(this.separator + "9001");
        writer.append(this.separator + String.valueOf(0));
        writer.append(this.separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Every counter key is written as one 9900 line. After the loop, the 9900 count is raised by
     * the number of lines just written plus three, for the 9900 lines that describe 9900, 9990 and
     * 9999 themselves. For example, 12 keys give a 9900 count of 12 + 3 = 15. The 9990 and 9999
     * counters are raised before those registers are written, so the totals written here already
     * include them.
     */
    private void writterReg9900(PrintWriter writer) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        // This walks the counter's key set before any 9900, 9990 or 9999 counts are added. Those
        // three are therefore written explicitly below instead of coming from the map.
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            this.writterReg9900Aux(writer, tk, value);
            contador++;
        }
        // Counters must be raised before the last three 9900 lines are written, because those
        // lines print the counts and cannot be amended afterwards.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");
        // These three lines are always emitted last and always report the self-inclusive counts
        // computed above.
        this.writterReg9900Aux(writer, "9900", cont.getNrLinhas("9900"));
        this.writterReg9900Aux(writer, "9990", cont.getNrLinhas("9990"));
        this.writterReg9900Aux(writer, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * This reads the grand total of all counted lines. It must be called only after every block
     * has been written and counted, including 9900 and 9999.
     */
    private void writterReg9999(PrintWriter writer) {
        writer.append(this.separator + "9999");
        writer.append(this.separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        writer.append(this.separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter writer, String tk, Long value) {
        writer.append(this.separator + "9900");
        writer.append(this.separator + tk);
        // The count is narrowed to int for formatting, so values beyond the int range would not
        // print correctly.
        writer.append("" + this.separator + form.formatNumberInt(Integer.valueOf(value.intValue())));
        writer.append(this.separator + endOfRegister);
    }

    /**
     * Blocks are concatenated in the fixed order 0, B, C, D, E, G, H, K, 1, 9. Block 9 must come
     * last because its totals cover all the others.
     */
    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE,
            File blocoG, File blocoH, File blocoK, File bloco1, File bloco9)
            throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);
        this.copy(bloco0, out);
        this.copy(blocoB, out); // Bloco B
        this.copy(blocoC, out);
        this.copy(blocoD, out); // Bloco D
        this.copy(blocoE, out); // Bloco E
        this.copy(blocoG, out); // Bloco G
        this.copy(blocoH, out); // Bloco H
        this.copy(blocoK, out); // Bloco K
        this.copy(bloco1, out); // Bloco 1
        this.copy(bloco9, out);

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
     * This copies in 1024-byte chunks until read reports no more bytes. The output stream stays
     * open for the next block.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream input = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        while ((len = input.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        input.close();
    }

    /**
     * Block G always ends with G990, even when it has no movements.
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter writer = this.getPrintWritterCodificado(f);
        UtilBDSpedFiscalBlocoG utilG = new UtilBDSpedFiscalBlocoG();
        List movCiap = utilG.getMovimentoCiap(dataIn, dataFim, emp);

        // This decides whether G001 reports data. G110/G125 are written only when it returns true.
        boolean comDados = this.getCiapBem(movCiap);

        writterRegG001(writer, comDados);

        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
                writterRegG110(writer, v);
                writterRegG125(writer, v, utilizaCodAux);
            }
        }

        this.writterRegG990(writer);

        writer.flush();
        writer.close();

        return f;
    }

    /**
     * The indicator is 0 when the block has data and 1 when it is empty.
     */
    private void writterRegG001(PrintWriter writer, boolean comDados) {
        writer.append(this.separator + "G001");
        writer.append(this.separator + (comDados ? "0" : "1"));
        writer.append(this.separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * One G110 line is written per depreciation record. Totals come only from that record's CIAP
     * movements, so nothing carries over between records.
     */
    private void writterRegG110(PrintWriter writer, DepreciacaoCiap v) {
        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;

        // The index is export-taxed output over total output, rounded to 8 decimals. For example,
        // 30000 / 100000 gives 0.30000000.
        double indice = ToolFormatter.arrredondarNumero((v.getValorTribExportacao() / v.getTotalSaidas()), 8);

        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;

                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only movements coded "SI" add the asset's full ICMS amounts to the opening
                // balance. Every movement, whatever its code, adds to the appropriable value
                // below.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }

                // This sums both the appropriated and the non-appropriated portions of each ICMS
                // kind for the movement.
                valorPassivelApropriacao +=
                        c.getVrIcms()
                        + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFrete()
                        + c.getVrIcmsSt()
                        + c.getVrIcmsNaoApropriado()
                        + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsFreteNaoApropriado()
                        + c.getVrIcmsStNaoApropriado();
            }
        }

        // The parcel is the appropriable ICMS times the index, rounded to 8 decimals. For example,
        // 1200.00 × 0.3 gives 360.00.
        Double valorParcela = ToolFormatter.arrredondarNumero((valorPassivelApropriacao * indice), 8);
        writer.append(this.separator + "G110");

        // The start date is the first day of the month containing the period. The end date is the
        // period date itself.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);

        writer.append(this.separator + form.formatDate(g.getTime()));
        writer.append(this.separator + form.formatDate(v.getPeriodo()));
        writer.append(this.separator + form.formatNumber(saldoInIcms));
        writer.append(this.separator + form.formatNumber(valorPassivelApropriacao));
        writer.append(this.separator + form.formatNumber(v.getValorTribExportacao()));
        writer.append(this.separator + form.formatNumber(v.getTotalSaidas()));
        writer.append(this.separator + form.formatNumber(indice, 8));
        writer.append(this.separator + form.formatNumber(valorParcela));
        // The last G110 field is always written as zero.
        writer.append(this.separator + form.formatNumber(0.0));
        writer.append(this.separator + endOfRegister);
        cont.soma1("G110");
    }

}
