package selverio.service.impl.spedfiscal.versao005;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import com.touchcomp.basementorlogger.TLogger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao005.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao005.model2.Reg150;
import selverio.service.impl.spedfiscal.versao005.model2.Reg190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg200;
import selverio.service.impl.spedfiscal.versao005.model2.Reg400;
import selverio.service.impl.spedfiscal.versao005.model2.Reg450;
import selverio.service.impl.spedfiscal.versao005.model2.Reg500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD160;

@SuppressWarnings("rawtypes")
public class SpedWritter005 {

    private SpedFormat005 form = new SpedFormat005();
    private SpedBDConsult005 cons = new SpedBDConsult005();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * This writes C100 and its child records for own and third-party notes, then merges each
     * block's reference records into the shared maps. A null block is skipped entirely. Only the
     * third-party block supplies observations (0450).
     */
    private void gerarBlocoC100(PrintWriter writer, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp)
            throws ExceptionService {
        if (notasProprias != null) {
            for (Iterator it = notasProprias.getRegistrosC100().iterator(); it.hasNext();) {
                RegC100 reg = (RegC100) it.next();
                try {
                    String sitDoc = reg.getCodSituacaoDoc();
                    // Situation codes 02, 03, 04 and 05 mark a document that has no item detail.
                    // Such a document gets only its C100 line, and C170, C190 and C195 are
                    // skipped.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(writer, reg, docCancInut);
                    if (!docCancInut) {
                        writterC170(writer, reg.getRegC170(), emp, opcoesImpostosEmp);
                        writterC190(writer, reg.getRegC190());
                        writterC195(writer, reg.getRegC190());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    // Any failure while writing one note, including a NullPointerException from a
                    // null situation code, stops the whole block. The underlying exception is
                    // logged before being replaced by this message.
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + reg.getNumeroDoc());
                }
            }
            for (Iterator it = notasProprias.getParticipantes().iterator(); it.hasNext();) {
                Reg150 reg = (Reg150) it.next();
                // Each hash map is keyed by id and paired with a list of the same ids. The list
                // keeps first-seen order for writing the 0150/0190/0200/0400/0450/0500 records
                // later, and the map both blocks duplicates and holds the record. An id seen in
                // several blocks is kept once, with the record that was seen first.
                if (!hashPessoas.containsKey(reg.getIdPessoa())) {
                    hashPessoas.put(reg.getIdPessoa(), reg);
                    pessoas.add(reg.getIdPessoa());
                }
            }
            for (Iterator it = notasProprias.getProdutos().iterator(); it.hasNext();) {
                Reg200 reg = (Reg200) it.next();
                if (!hashProdutos.containsKey(reg.getIdProduto())) {
                    hashProdutos.put(reg.getIdProduto(), reg);
                    produtos.add(reg.getIdProduto());
                }
            }
            for (Iterator it = notasProprias.getNaturezaOperacao().iterator(); it.hasNext();) {
                Reg400 reg = (Reg400) it.next();
                if (!hashNatOperacao.containsKey(reg.getIdNatOperacao())) {
                    hashNatOperacao.put(reg.getIdNatOperacao(), reg);
                    natOperacao.add(reg.getIdNatOperacao());
                }
            }
            for (Iterator it = notasProprias.getPlanoContas().iterator(); it.hasNext();) {
                Reg500 reg = (Reg500) it.next();
                if (!hashPlanoContas.containsKey(reg.getIdPlanoContas())) {
                    hashPlanoContas.put(reg.getIdPlanoContas(), reg);
                    planoContas.add(reg.getIdPlanoContas());
                }
            }
            for (Iterator it = notasProprias.getUnidMedidas().iterator(); it.hasNext();) {
                Reg190 reg = (Reg190) it.next();
                if (!hashUnidMedidas.containsKey(reg.getIdUnidMedida())) {
                    hashUnidMedidas.put(reg.getIdUnidMedida(), reg);
                    unidMedidas.add(reg.getIdUnidMedida());
                }
            }
        }
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosC100().iterator(); it.hasNext();) {
                RegC100 reg = (RegC100) it.next();
                try {
                    String sitDoc = reg.getCodSituacaoDoc();
                    // This uses the same four situation codes as for own notes. For a third-party
                    // note they also suppress C110 through C195, leaving just the C100 line.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(writer, reg, docCancInut);
                    if (!docCancInut) {
                        writterC110(writer, reg.getRegC110());
                        // The sub-records C111 to C114 are written only when getRegC110() is
                        // non-null and empty, so a non-empty C110 list never emits them.
                        if (reg.getRegC110() != null && reg.getRegC110().isEmpty()) {
                            writterC111(writer, reg.getRegC111());
                            writterC112(writer, reg.getRegC112());
                            writterC113(writer, reg.getRegC113());
                            writterC114(writer, reg.getRegC114());
                        }
                        // C140, C170, C190 and C195 follow C100 in this fixed order, so child
                        // records stay directly under their parent line. C195 is built from the
                        // C190 list, not from its own list.
                        writterC140(writer, reg.getRegC140());
                        writterC170(writer, reg.getRegC170(), emp, opcoesImpostosEmp);
                        writterC190(writer, reg.getRegC190());
                        writterC195(writer, reg.getRegC190());
                    }
                } catch (Throwable ex) {
                    // This branch logs nothing, unlike the own-notes branch, so the cause appears
                    // only in the exception message with the document number. Any Throwable,
                    // including a null situation code, is reported this way.
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + reg.getNumeroDoc());
                }
            }
            for (Iterator it = notasTerceiros.getParticipantes().iterator(); it.hasNext();) {
                Reg150 reg = (Reg150) it.next();
                if (!hashPessoas.containsKey(reg.getIdPessoa())) {
                    hashPessoas.put(reg.getIdPessoa(), reg);
                    pessoas.add(reg.getIdPessoa());
                }
            }
            for (Iterator it = notasTerceiros.getObservacoes().iterator(); it.hasNext();) {
                Reg450 reg = (Reg450) it.next();
                if (!hashObservacoes.containsKey(reg.getIdObservacao())) {
                    hashObservacoes.put(reg.getIdObservacao(), reg);
                    observacoes.add(reg.getIdObservacao());
                }
            }
            for (Iterator it = notasTerceiros.getProdutos().iterator(); it.hasNext();) {
                Reg200 reg = (Reg200) it.next();
                if (!hashProdutos.containsKey(reg.getIdProduto())) {
                    hashProdutos.put(reg.getIdProduto(), reg);
                    produtos.add(reg.getIdProduto());
                }
            }
            for (Iterator it = notasTerceiros.getNaturezaOperacao().iterator(); it.hasNext();) {
                Reg400 reg = (Reg400) it.next();
                if (!hashNatOperacao.containsKey(reg.getIdNatOperacao())) {
                    hashNatOperacao.put(reg.getIdNatOperacao(), reg);
                    natOperacao.add(reg.getIdNatOperacao());
                }
            }
            for (Iterator it = notasTerceiros.getPlanoContas().iterator(); it.hasNext();) {
                Reg500 reg = (Reg500) it.next();
                if (!hashPlanoContas.containsKey(reg.getIdPlanoContas())) {
                    hashPlanoContas.put(reg.getIdPlanoContas(), reg);
                    planoContas.add(reg.getIdPlanoContas());
                }
            }
            for (Iterator it = notasTerceiros.getUnidMedidas().iterator(); it.hasNext();) {
                Reg190 reg = (Reg190) it.next();
                if (!hashUnidMedidas.containsKey(reg.getIdUnidMedida())) {
                    hashUnidMedidas.put(reg.getIdUnidMedida(), reg);
                    unidMedidas.add(reg.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * Only participants are merged here. Products, units and other references from the C500 block
     * are not collected.
     */
    private void gerarBlocoC500(PrintWriter writer, BlocoC notasTerceiros) {
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosC500().iterator(); it.hasNext();) {
                RegC500 regC500 = (RegC500) it.next();
                writterRegC500(writer, regC500);
            }
            for (Iterator it = notasTerceiros.getParticipantes().iterator(); it.hasNext();) {
                Reg150 reg = (Reg150) it.next();
                if (!hashPessoas.containsKey(reg.getIdPessoa())) {
                    hashPessoas.put(reg.getIdPessoa(), reg);
                    pessoas.add(reg.getIdPessoa());
                }
            }
        }

    }

    private void gerarBlocoC300(PrintWriter writer, BlocoC notasSerieD, Empresa emp) {
        if (notasSerieD != null) {
            for (Iterator it = notasSerieD.getRegistrosC300().iterator(); it.hasNext();) {
                RegC300 regC300 = (RegC300) it.next();
                writterRegC300(writer, regC300);
            }

            for (Iterator it = notasSerieD.getProdutos().iterator(); it.hasNext();) {
                Reg200 reg = (Reg200) it.next();
                if (!hashProdutos.containsKey(reg.getIdProduto())) {
                    hashProdutos.put(reg.getIdProduto(), reg);
                    produtos.add(reg.getIdProduto());
                }
            }
            for (Iterator it = notasSerieD.getUnidMedidas().iterator(); it.hasNext();) {
                Reg190 reg = (Reg190) it.next();
                if (!hashUnidMedidas.containsKey(reg.getIdUnidMedida())) {
                    hashUnidMedidas.put(reg.getIdUnidMedida(), reg);
                    unidMedidas.add(reg.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * dataIn, dataFim and emp are not read here. The product and unit lists are null-checked in
     * this method, unlike in the other C generators.
     */
    private void gerarBlocoC400(PrintWriter writer, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        if (cuponsFiscais != null) {
            for (Iterator it = cuponsFiscais.getRegistrosC400().iterator(); it.hasNext();) {
                RegC400 regC400 = (RegC400) it.next();
                writterRegC400(writer, regC400);
                // Each C400 is followed at once by its C405 reductions, so they nest under that
                // equipment line.
                writterRegC405(writer, regC400.getReducoes());
            }

            if (cuponsFiscais.getProdutos() != null) {
                for (Iterator it = cuponsFiscais.getProdutos().iterator(); it.hasNext();) {
                    Reg200 reg = (Reg200) it.next();
                    if (!hashProdutos.containsKey(reg.getIdProduto())) {
                        hashProdutos.put(reg.getIdProduto(), reg);
                        produtos.add(reg.getIdProduto());
                    }
                }
            }
            if (cuponsFiscais.getUnidMedidas() != null) {
                for (Iterator it = cuponsFiscais.getUnidMedidas().iterator(); it.hasNext();) {
                    Reg190 reg = (Reg190) it.next();
                    if (!hashUnidMedidas.containsKey(reg.getIdUnidMedida())) {
                        hashUnidMedidas.put(reg.getIdUnidMedida(), reg);
                        unidMedidas.add(reg.getIdUnidMedida());
                    }
                }
            }
        }
    }

    /**
     * This builds block D in a temporary file, opening with D001 and closing with D990. D990 is
     * written even when there is no data, so the block is always complete.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException {
        File arquivo = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter writer = new PrintWriter(arquivo);

        BlocoD ctrcEnt = cons.getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = cons.getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);

        BlocoD nfComunic = cons.getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // The block counts as having data if any one of the three sources has at least one D100 or
        // D500 record.
        boolean comDados = ((ctrcEnt != null) && (ctrcEnt.getRegistrosD100() != null) && (!ctrcEnt.getRegistrosD100().isEmpty())) ||
                ((nfComunic != null) && (nfComunic.getRegistrosD500() != null) && (!nfComunic.getRegistrosD500().isEmpty())) ||
                ((ctrcSai != null) && (ctrcSai.getRegistrosD100() != null) && (!ctrcSai.getRegistrosD100().isEmpty()));

        writterRegD001(writer, comDados);

        if (comDados) {

            // These calls dereference ctrcEnt and nfComunic without null checks. comDados can be
            // true from ctrcSai alone, so a null or empty source here can throw.
            observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));


            gerarBlocoD100(writer, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(writer, nfComunic);
        }

        writterD990(writer);

        writer.flush();
        writer.close();

        return arquivo;
    }

    private void writterRegD001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "D001");
        // The D001 indicator is 0 when the block has data and 1 when it is empty, which is the
        // inverse of comDados.
        writer.append(separator + String.valueOf((comDados) ? 0 : 1));
        writer.append(separator + endOfRegister);

        // Every written line is added to the per-register counter, which D990 and the later totals
        // rely on. A line written without soma1 would make the counts wrong.
        cont.soma1("D001");
    }

    private void writterRegD100(PrintWriter writer, RegD100 reg) {
        // The fixed 0 and 1 after the register name mark this as an entry issued by a third party.
        writer.append(separator + "D100");
        writer.append(separator + "0");
        writer.append(separator + "1");
        writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
        writer.append(separator + reg.getCodModDocFiscal());
        writer.append(separator + reg.getCodSituacaoDoc());
        writer.append(separator + reg.getSerie());
        writer.append(separator);
        writer.append(separator + form.formatNumberLong(reg.getNumeroDoc()));
        // When the key is null, no separator is written. This D100 line then has one field fewer
        // than the saída layout, which writes an empty field instead.
        if (reg.getChaveNfe() != null) {
            writer.append(separator + reg.getChaveNfe());
        }
        writer.append(separator + form.formatDate(reg.getDataEmissao()));
        writer.append(separator + form.formatDate(reg.getDataEntSaida()));
        if (reg.getCodTipoCTe() != null) {
            // The leading "" forces string concatenation. Without it, char plus String would still
            // concatenate, but char plus a numeric CT-e code could add the numbers instead.
            writer.append("" + separator + reg.getCodTipoCTe());
        } else {
            writer.append(separator);
        }
        writer.append(separator);
        writer.append(separator + form.formatNumber(reg.getValorDoc(), 2)); //Valor da prestação
        writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));
        // The "" prefix keeps the char separator from being added numerically to the freight
        // indicator.
        writer.append("" + separator + reg.getIndicadorTipoFrete());

        writer.append(separator + form.formatNumber(reg.getValorTotMercadorias(), 2));
        writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));
        writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
        // This field is always written as zero with two decimals.
        writer.append(separator + form.formatNumber(Double.valueOf(0), 2));

        if (reg.getObsFaturamento() != null) {
            writer.append(separator + form.formatNumberLong(reg.getObsFaturamento().getIdentificador()));
            // An observation referenced only by a D100 is registered here, so its 0450 record is
            // written even if no block collected it.
            if (!(hashObservacoes.containsKey(reg.getObsFaturamento().getIdentificador()))) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(reg.getObsFaturamento().getIdentificador());
                reg450.setDescricao(reg.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            writer.append(separator);
        }
        if (reg.getPlanoConta() != null) {
            writer.append(separator + form.formatNumberLong(reg.getPlanoConta()));
        } else {
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("D100");

    }

    private void writterRegD100Saida(PrintWriter writer, RegD100 reg, char perfil) {

        // Cancelled documents, with situation code 02 or 03 written with or without the leading
        // zero, get a reduced D100. It carries no participant, dates or values, and no D130, D160
        // or D190 children are written.
        if (reg.getCodSituacaoDoc().equals("02") || reg.getCodSituacaoDoc().equals("2") || reg.getCodSituacaoDoc().equals("03") || reg.getCodSituacaoDoc().equals("3")) {
            writer.append(separator + "D100");
            // The fixed 1 and 0 mark an exit issued by the company itself, the reverse of the
            // entry layout.
            writer.append(separator + "1");
            writer.append(separator + "0");
            writer.append(separator);
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberLong(reg.getNumeroDoc()));
            if (reg.getChaveNfe() != null) {
                writer.append(separator + reg.getChaveNfe());
            } else {
                writer.append(separator);
            }
            // These thirteen empty fields keep the cancelled line at the same column count as a
            // full D100, ending on the plan-of-accounts column.
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("D100");
        } else {
            writer.append(separator + "D100");
            writer.append(separator + "1");
            writer.append(separator + "0");
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberLong(reg.getNumeroDoc()));
            if (reg.getChaveNfe() != null) {
                writer.append(separator + reg.getChaveNfe());
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            // The emission date is written twice, filling both the emission and the entry/exit
            // date fields. Unlike entries, getDataEntSaida is not used.
            writer.append(separator + form.formatDate(reg.getDataEmissao()));

            if (reg.getCodTipoCTe() != null) {
                writer.append(separator + reg.getCodTipoCTe());
            } else {
                writer.append(separator);
            }
            writer.append(separator);
            writer.append(separator + form.formatNumber(reg.getValorDoc(), 2)); //Valor da prestação
            writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));
            // toString() throws if the freight indicator is null. The entry layout concatenates it
            // instead and would print null.
            writer.append(separator + reg.getIndicadorTipoFrete().toString());

            writer.append(separator + form.formatNumber(reg.getValorTotMercadorias(), 2));
            writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
            writer.append(separator + form.formatNumber(Double.valueOf(0), 2));

            // The observation field is always empty for exit documents, so they never register
            // 0450 records.
            writer.append(separator);

            if (reg.getPlanoConta() != null) {
                writer.append(separator + form.formatNumberLong(reg.getPlanoConta()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("D100");

            // D130, D160 and D190 must follow their D100 immediately, in this order, to stay
            // nested under it.
            writterRegD130Saida(writer, reg.getRegistrosD130());
            writterRegD160Saida(writer, reg.getRegistrosD160(), perfil);
            writterRegD190Saida(writer, reg.getLivrosFiscais());

        }

    }

    private void writterRegD130Saida(PrintWriter writer, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (Iterator it = registrosD130.iterator(); it.hasNext();) {
                RegD130 reg = (RegD130) it.next();

                CtrcComplConhecimento complConhecimento = reg.getComplConhecimento();

                writer.append(separator + "D130");
                // Null complement fields are concatenated as the text null. Only a null complement
                // object itself throws.
                writer.append(separator + complConhecimento.getCodPartcipanteConsignatario());
                writer.append(separator + complConhecimento.getCodPartcipanteRedespacho());
                writer.append(separator + complConhecimento.getTipoFrete().toString());
                writer.append(separator + complConhecimento.getCodMunOrigem());
                writer.append(separator + complConhecimento.getCodMunDestino());
                writer.append(separator + complConhecimento.getPlacaVeiculo());
                writer.append(separator + form.formatNumber(complConhecimento.getVrLiqFrete(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrSecSat(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrDespacho(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrPedagio(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrOutros(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrTotalFrete(), 2));
                writer.append(separator + complConhecimento.getUf());
                writer.append(separator + endOfRegister);

                cont.soma1("D130");
            }
        }
    }

    private void writterRegD160Saida(PrintWriter writer, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Iterator it = registrosD160.iterator(); it.hasNext();) {
                RegD160 reg = (RegD160) it.next();

                CtrcCargaTransportada cargaTransportada = reg.getCargaTransportada();

                writer.append(separator + "D160");
                writer.append(separator + cargaTransportada.getDespacho());
                writer.append(separator + cargaTransportada.getCnpjRemetente());
                // A missing state registration, or the literal ISENTO in any case, is written as
                // an empty field.
                if (cargaTransportada.getInscEstRemetente() == null || cargaTransportada.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    writer.append(separator);
                } else {
                    writer.append(separator + cargaTransportada.getInscEstRemetente());
                }
                writer.append(separator + cargaTransportada.getCodMunOrigem());
                // Only the destination CNPJ is null-checked. A null sender CNPJ is written as the
                // text null.
                if (cargaTransportada.getCnpjDestinatario() != null) {
                    writer.append(separator + cargaTransportada.getCnpjDestinatario());
                } else {
                    writer.append(separator);
                }
                if (cargaTransportada.getInscEstDestinatario() == null || cargaTransportada.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    writer.append(separator);
                } else {
                    writer.append(separator + cargaTransportada.getInscEstDestinatario());
                }
                writer.append(separator + cargaTransportada.getCodMunDestinatario());
                writer.append(separator + endOfRegister);

                cont.soma1("D160");

                // D161 and D162 are written right after each D160, so they nest under that cargo
                // line.
                writterRegD161Saida(writer, reg.getRegistroD161(), perfil);
                writterRegD162Saida(writer, reg.getRegistrosD162());

            }
        }
    }

}
