package selverio.service.impl.spedfiscal.versao009;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao009.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao009.model2.Reg450;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao009.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao009.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao009.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;

/**
 * Writes the SPED Fiscal block D (transport and communication service documents) as pipe-delimited
 * records. Each record starts and ends with the separator, followed by CRLF. Every record written
 * is also counted in cont, so a record appended without a soma1 call would leave the block totals
 * wrong.
 */
public class SpedWritter009 {

    private SpedFormat009 form = new SpedFormat009();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Observation identifiers collected from the block D documents. This is a set, so an
     * identifier shared by several documents is kept once.
     */
    private HashSet observacoesLancFiscal = new HashSet();

    private ContadorRegistros cont = new ContadorRegistros();

    private char PERFIL_A = 'A';

    /**
     * Maps an observation identifier to its Reg450, so each observation yields one Reg450 however
     * many D100 or D500 records reference it. The observacoes list keeps the order of first
     * appearance, which the hash map does not keep.
     */
    private HashMap hashObservacoes = new HashMap();

    private List observacoes = new ArrayList();

    /**
     * Gera o bloco D em um arquivo temporario.
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     * @param perfil
     * @throws IOException
     * @throws ExceptionDatabase
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException, ExceptionDatabase {
        // The block is written to its own temporary file and handed to the caller. The file is not
        // deleted here, so the caller owns it.
        File file = File.createTempFile("sped_bloco_d", ".txt");

        PrintWriter p = new PrintWriter(file);

        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);

        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);

        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // The block has data if any of the three sources returns a non-empty list. A null source
        // or a null list counts as empty.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());

        // D001 must come first in the block, and its indicator depends on comDados. That is why
        // comDados is computed before anything is written.
        writterRegD001(p, comDados);

        if (comDados) {
            // comDados can be true because of only one of the sources. Inside this branch, ctrcEnt
            // and nfComunic are still dereferenced without null checks, so both must be non-null
            // whenever any source has data.
            observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));

            observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));

            observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));

            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }

        // D990 closes the block. It is written after every other record so that the counts in cont
        // are complete when it is written.
        writterD990(p);

        // close() flushes on its own, so the explicit flush only makes the order of steps plain.
        // Without close(), the temporary file could stay incomplete.
        p.flush();
        p.close();

        return file;

    }

    /**
     * Registro D001: ABERTURA DO BLOCO D
     *
     * @param p
     * @param comDados
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        // The indicator is inverted: 0 means the block has data and 1 means it is empty. For
        // example, comDados true produces "|D001|0|".
        p.append(separator + String.valueOf(comDados ? 0 : 1));

        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * Registro D100: NOTA FISCAL DE SERVIÇO DE TRANSPORTE (CÓDIGO 07)
     *
     * @param p
     * @param regD100
     */
    private void writterRegD100(PrintWriter p, RegD100 regD100) {
        p.append(separator + "D100");
        // Fixed leading flags for entry documents: "0" and then "1". writterRegD100Saida writes
        // them in the reverse order, "1" then "0".
        p.append(separator + "0");
        p.append(separator + "1");
        // Long.valueOf parses the participant id as text, so a null or non-numeric id throws here
        // and stops the whole block.
        p.append(separator + form.formatNumberLong(Long.valueOf(regD100.getIdParticipante())));

        p.append(separator + regD100.getCodModDocFiscal());
        p.append(separator + regD100.getCodSituacaoDoc());
        p.append(separator + regD100.getSerie());

        // Writes an empty field between the series and the document number.
        p.append(separator);
        p.append(separator + form.formatNumberLong(regD100.getNumeroDoc()));

        if (regD100.getChaveNfe() != null) {
            p.append(separator + regD100.getChaveNfe());
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatDate(regD100.getDataEmissao()));
        p.append(separator + form.formatDate(regD100.getDataEntSaida()));

        if (regD100.getCodTipoCTe() != null) {
            // The leading "" forces string concatenation. Without it, char + an Integer code would
            // add the numbers together instead of joining them as text.
            p.append("" + separator + regD100.getCodTipoCTe());
        } else {
            p.append(separator);
        }

        // Writes an empty field between the CT-e type code and the document value.
        p.append(separator);

        p.append(separator + form.formatNumber(regD100.getValorDoc(), 2));
        p.append(separator + form.formatNumber(regD100.getValorDesconto(), 2));
        // Same "" concatenation as for the CT-e type: it makes char + value produce text rather
        // than a numeric sum.
        p.append("" + separator + regD100.getIndicadorTipoFrete());

        p.append(separator + form.formatNumber(regD100.getValorTotMercadorias(), 2));

        //base de calculo do ICMS
        if (regD100.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(regD100.getValorBCIcms(), 2));

        } else {
            p.append(separator + form.formatNumber(0d, 2));

        }

        p.append(separator + form.formatNumber(regD100.getValorICMS(), 2));

        // This field is always written as 0.00, whatever the document holds.
        p.append(separator + form.formatNumber(0d, 2));

        // Referencing an observation both writes its identifier and registers a Reg450 for it,
        // only the first time the identifier is seen.
        if (regD100.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(regD100.getObsFaturamento().getIdentificador()));
            if (!hashObservacoes.containsKey(regD100.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(regD100.getObsFaturamento().getIdentificador());
                reg450.setDescricao(regD100.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }

        if (regD100.getPlanoConta() != null) {
            p.append(separator + form.formatNumberLong(regD100.getPlanoConta()));
        } else {
            p.append(separator);
        }

        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

    /**
     * Writes an outgoing transport document (D100 with leading flags "1","0") and its D130 and
     * D160 children. A document whose situation is "02"/"2" or "03"/"3" gets only identification
     * fields and no children.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 regD100, char perfil) {

        // The situation code is compared in both the zero-padded form and the bare form, so "2"
        // and "02" are treated the same. A null code throws here.
        if (!regD100.getCodSituacaoDoc().equals("02") && !regD100.getCodSituacaoDoc().equals("2") && !regD100.getCodSituacaoDoc().equals("03") && !regD100.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            p.append(separator + "1");

            p.append(separator + "0");
            p.append(separator + form.formatNumberLong(Long.valueOf(regD100.getIdParticipante())));

            p.append(separator + regD100.getCodModDocFiscal());
            p.append(separator + regD100.getCodSituacaoDoc());
            p.append(separator + regD100.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(regD100.getNumeroDoc()));

            if (regD100.getChaveNfe() != null) {
                p.append(separator + regD100.getChaveNfe());
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatDate(regD100.getDataEmissao()));
            // Outgoing documents use the emission date for both the emission date and the
            // entry/exit date.
            p.append(separator + form.formatDate(regD100.getDataEmissao()));

            if (regD100.getCodTipoCTe() != null) {
                p.append(separator + regD100.getCodTipoCTe());
            } else {
                p.append(separator);
            }

            p.append(separator);

            p.append(separator + form.formatNumber(regD100.getValorDoc(), 2));
            p.append(separator + form.formatNumber(regD100.getValorDesconto(), 2));
            // toString() throws if the freight indicator is null. The entry writer concatenates it
            // instead, which gives "null".
            p.append(separator + regD100.getIndicadorTipoFrete().toString());
            p.append(separator + form.formatNumber(regD100.getValorTotMercadorias(), 2));

            if (regD100.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(regD100.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }

            p.append(separator + form.formatNumber(regD100.getValorICMS(), 2));

            p.append(separator + form.formatNumber(0d, 2));

            // The observation field is always left empty for outgoing documents, so no Reg450 is
            // registered from this path.
            p.append(separator);

            if (regD100.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(regD100.getPlanoConta()));
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("D100");

            // Children must follow their D100 immediately. Writing them after the whole D100 list
            // would attach them to the wrong parent.
            writterRegD130Saida(p, regD100.getRegistrosD130());

            writterRegD160Saida(p, regD100.getRegistrosD160(), perfil);

        } else {
            //documento cancelado ou denegado: somente os campos de identificacao
            p.append(separator + "D100");
            p.append(separator + "1");

            p.append(separator + "0");
            // The participant field is left empty for this situation.
            p.append(separator);

            p.append(separator + regD100.getCodModDocFiscal());
            p.append(separator + regD100.getCodSituacaoDoc());
            p.append(separator + regD100.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(regD100.getNumeroDoc()));

            if (regD100.getChaveNfe() != null) {
                p.append(separator + regD100.getChaveNfe());
            } else {
                p.append(separator);
            }

            // Thirteen empty fields, one for each value column from emission date to the account
            // plan. The field count must match the full record so that the layout stays aligned.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);

            p.append(separator + endOfRegister);
            cont.soma1("D100");
        }

    }

    /**
     * Registro D130: COMPLEMENTO DO CONHECIMENTO DE TRANSPORTE RODOVIÁRIO DE CARGAS (CÓD.
     * 07).
     *
     * @param p
     * @param registrosD130
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {

        if (registrosD130 != null) {
            // Each D130 entry must have a non-null complement. Null consignee, redispatch, plate
            // or UF values are written as the text "null", not as an empty field.
            for (Object o : registrosD130) {
                RegD130 regD130 = (RegD130) o;

                CtrcComplConhecimento complConhecimento = regD130.getComplConhecimento();

                p.append(separator + "D130");
                p.append(separator + complConhecimento.getCodPartcipanteConsignatario());
                p.append(separator + complConhecimento.getCodPartcipanteRedespacho());
                p.append(separator + complConhecimento.getTipoFrete().toString());
                p.append(separator + complConhecimento.getCodMunOrigem());
                p.append(separator + complConhecimento.getCodMunDestino());
                p.append(separator + complConhecimento.getPlacaVeiculo());
                p.append(separator + form.formatNumber(complConhecimento.getVrLiqFrete(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrSecSat(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrDespacho(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrPedagio(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrOutros(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrTotalFrete(), 2));
                p.append(separator + complConhecimento.getUf());
                p.append(separator + endOfRegister);
                cont.soma1("D130");
            }
        }
    }

    /**
     * Registro D160 - CARGA TRANSPORTADA
     *
     * @param p
     * @param regD160
     * @param perfil
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> regD160, char perfil) {

        if (regD160 != null) {
            for (Object o : regD160) {
                RegD160 registroD160 = (RegD160) o;

                CtrcCargaTransportada cargaTransportada = registroD160.getCargaTransportada();

                p.append(separator + "D160");
                p.append(separator + cargaTransportada.getDespacho());
                p.append(separator + cargaTransportada.getCnpjRemetente());

                // An inscription of "ISENTO" (any case) is written as an empty field, the same as
                // a missing one.
                if (cargaTransportada.getInscEstRemetente() != null && !cargaTransportada.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + cargaTransportada.getInscEstRemetente());
                } else {
                    p.append(separator);
                }

                p.append(separator + cargaTransportada.getCodMunOrigem());

                if (cargaTransportada.getCnpjDestinatario() != null) {
                    p.append(separator + cargaTransportada.getCnpjDestinatario());
                } else {
                    p.append(separator);
                }

                if (cargaTransportada.getInscEstDestinatario() != null && !cargaTransportada.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + cargaTransportada.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }

                p.append(separator + cargaTransportada.getCodMunDestinatario());
                p.append(separator + endOfRegister);
                cont.soma1("D160");

                // D161 and D162 are written right after their own D160, so they nest under that
                // load record.
                writterRegD161Saida(p, registroD160.getRegistroD161(), perfil);
                writterRegD162Saida(p, registroD160.getRegistrosD162());
            }
        }
    }

    /**
     * Registro D161 - IDENTIFICAÇÃO DO LOCAL DE COLETA/ENTREGA
     *
     * @param p
     * @param registroD161
     * @param perfil
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 registroD161, char perfil) {

        // D161 is written only for profile A. For any other profile, the collection/delivery
        // location is omitted even when it is present.
        if (perfil == PERFIL_A) {
            if (registroD161 != null) {
                CtrcColetaEntrega coletaEntrega = registroD161.getColetaEntrega();

                p.append(separator + "D161");
                p.append(separator + coletaEntrega.getTipoTransporte().toString());

                if (coletaEntrega.getCnpjColeta() != null) {
                    p.append(separator + coletaEntrega.getCnpjColeta());
                } else {
                    p.append(separator);
                }

                if (coletaEntrega.getInscEstColeta() != null && !coletaEntrega.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + coletaEntrega.getInscEstColeta());
                } else {
                    p.append(separator);
                }

                p.append(separator + coletaEntrega.getCodMunColeta());

                if (coletaEntrega.getCnpjEntrega() != null) {
                    p.append(separator + coletaEntrega.getCnpjEntrega());
                } else {
                    p.append(separator);
                }

                if (coletaEntrega.getInscEstEntrega() != null && !coletaEntrega.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + coletaEntrega.getInscEstEntrega());
                } else {
                    p.append(separator);
                }

                p.append(separator + coletaEntrega.getCodMunEntrega());
                p.append(separator + endOfRegister);
                cont.soma1("D161");
            }
        }

    }

    /**
     * Registro D162 - DOCUMENTOS FISCAIS REFERENCIADOS
     *
     * @param p
     * @param registrosD162
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {

        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 registroD162 = (RegD162) o;

                CtrcDocumentosFiscais docFiscais = registroD162.getDocFiscais();

                p.append(separator + "D162");

                // Model codes with fewer than two characters get one leading zero. For example, 1
                // becomes "01" and 55 stays "55". A null model writes no field at all, which
                // shifts the following columns.
                if (docFiscais.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = docFiscais.getCodModeloDocFiscal().toString();
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + docFiscais.getCodModeloDocFiscal().toString());
                    } else {
                        p.append(separator + "0" + docFiscais.getCodModeloDocFiscal().toString());
                    }
                }

                if (docFiscais.getSerie() != null) {
                    p.append(separator + docFiscais.getSerie());
                } else {
                    p.append(separator);
                }

                // A null document number throws here.
                p.append(separator + docFiscais.getNumeroDoc().toString());

                // A null emission date writes no field at all, not an empty one, so the columns
                // that follow move left by one.
                if (docFiscais.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(docFiscais.getDataEmissao()));
                }

                p.append(separator + form.formatNumber(docFiscais.getVrTotal(), 2));
                p.append(separator + form.formatNumber(docFiscais.getVrMercadorias(), 2));
                // The quantity is written with 0 decimals. The other values in the record use 2.
                p.append(separator + form.formatNumber(docFiscais.getQuantidade(), 0));
                p.append(separator + form.formatNumber(docFiscais.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(docFiscais.getPesoLiquido(), 2));

                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Entry-side analytical record. The last field holds the observation id of the first D195
     * entry, if there is one. A null list throws when the loop starts.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 regD190 = (RegD190) o;

            p.append(separator + "D190");
            p.append(separator + regD190.getIncidenciaIcms());
            p.append(separator + form.clearString(regD190.getCfop()));//CFOP

            p.append(separator + form.formatNumber(regD190.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(regD190.getValorOperacao(), 2));//VL_OPR

            //base de calculo do ICMS
            if (regD190.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(regD190.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }

            p.append(separator + form.formatNumber(regD190.getValorIcms(), 2));
            p.append(separator + form.formatNumber(regD190.getValorNaoTribIcms(), 2));

            if (regD190.getRegD195() != null && regD190.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(((RegD195) regD190.getRegD195().get(0)).getIdObservacao()));
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("D190");

        }
    }

    /**
     * Outgoing version of D190. It is identical except that the observation field is always empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 regD190 = (RegD190) o;

            p.append(separator + "D190");
            p.append(separator + regD190.getIncidenciaIcms());
            p.append(separator + form.clearString(regD190.getCfop()));//CFOP

            p.append(separator + form.formatNumber(regD190.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(regD190.getValorOperacao(), 2));//VL_OPR

            //base de calculo do ICMS
            if (regD190.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(regD190.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }

            p.append(separator + form.formatNumber(regD190.getValorIcms(), 2));

            p.append(separator + form.formatNumber(regD190.getValorNaoTribIcms(), 2));
            p.append(separator);

            p.append(separator + endOfRegister);
            cont.soma1("D190");

        }
    }

    /**
     * Unlike D190, the ICMS base is written as-is, even when the ICMS value is zero. A null list
     * throws.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 regD590 = (RegD590) o;

            p.append(separator + "D590");
            p.append(separator + regD590.getIncidenciaIcms());
            p.append(separator + form.clearString(regD590.getCfop()));//CFOP

            p.append(separator + form.formatNumber(regD590.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(regD590.getValorOperacao(), 2));//VL_OPR

            p.append(separator + form.formatNumber(regD590.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(regD590.getValorIcms(), 2));

            p.append(separator + form.formatNumber(regD590.getBcCalculoIcmsSt(), 2));
            p.append(separator + form.formatNumber(regD590.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(regD590.getValorNaoTribIcms(), 2));

            if (regD590.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(regD590.getObservacoesLv()));
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

    /**
     * Registro D500 - NOTA FISCAL DE SERVIÇO DE COMUNICAÇÃO/TELECOMUNICAÇÃO
     *
     * @param p
     * @param regD500
     */
    private void writterRegD500(PrintWriter p, RegD500 regD500) {
        // This check ignores case but does not accept the bare "2" or "3", unlike the outgoing
        // D100 check.
        if (regD500.getCodSituacaoDoc().equalsIgnoreCase("02") || regD500.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator);

            p.append(separator + regD500.getCodModDocFiscal());
            p.append(separator + regD500.getCodSituacaoDoc());
            p.append(separator + regD500.getSerie());

            p.append(separator);
            // The document number is formatted as int here, where D100 uses long.
            p.append(separator + form.formatNumberInt(regD500.getNumeroDoc()));

            p.append(separator + form.formatDate(regD500.getDataEmissao()));
            // Fourteen empty fields keep the short record the same width as the full one.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);

            // No counter is incremented inside either branch. The single soma1 at the end counts
            // the D500 for both paths.
            p.append(separator + endOfRegister);

        } else {
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator + form.formatNumberLong(Long.valueOf(regD500.getIdParticipante())));

            p.append(separator + regD500.getCodModDocFiscal());
            p.append(separator + regD500.getCodSituacaoDoc());
            p.append(separator + regD500.getSerie());

            p.append(separator);
            p.append(separator + form.formatNumberInt(regD500.getNumeroDoc()));

            p.append(separator + form.formatDate(regD500.getDataEmissao()));
            p.append(separator + form.formatDate(regD500.getDataEntSaida()));
            p.append(separator + form.formatNumber(regD500.getValorDoc(), 2));
            p.append(separator + form.formatNumber(regD500.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(regD500.getValorTotMercadorias(), 2));

            // Informados sempre como zero
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator + form.formatNumber(0d, 2));

            p.append(separator + form.formatNumber(regD500.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(regD500.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(regD500.getValorICMS(), 2));
            if (regD500.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(regD500.getObsFaturamento().getIdentificador()));
                if (!hashObservacoes.containsKey(regD500.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(regD500.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(regD500.getObsFaturamento().getNome());
                    hashObservacoes.put(regD500.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(regD500.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(regD500.getValorPis(), 2));
            p.append(separator + form.formatNumber(regD500.getValorCofins(), 2));

            if (regD500.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(regD500.getPlanoConta()));
            } else {
                p.append(separator);
            }

            if (regD500.getCodTipoAssinante() != null) {
                p.append(separator + regD500.getCodTipoAssinante());
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);

            // The D590 entries must come right after their D500. A null list of books throws here.
            writterRegD590(p, regD500.getLivrosFiscais());
        }
        cont.soma1("D500");
    }

}
