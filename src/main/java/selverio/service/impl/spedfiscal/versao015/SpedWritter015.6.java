package selverio.service.impl.spedfiscal.versao015;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg450;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD590;

public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    private HashMap hashObservacoes = new HashMap<>();
    private List observacoes = new ArrayList<>();

    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Situation codes 02/2 and 03/3 are accepted in both padded and unpadded form; any of them
        // takes the short layout below with the amounts left empty, and no D130 or D160 children
        // are written for it.
        if (!r.getCodSituacaoDoc().equals("02") && !r.getCodSituacaoDoc().equals("2") && !r.getCodSituacaoDoc().equals("03") && !r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            // A CFOP starting with 1, 2 or 3 marks the operation as type 0; any other CFOP, or a
            // null one, is written as 1.
            if (r.getCfop() != null && (r.getCfop().startsWith("1") || r.getCfop().startsWith("2") || r.getCfop().startsWith("3"))) {
                p.append(separator + "0"); // Indicador do tipo de operação
            } else {
                p.append(separator + "1"); // Indicador do tipo de operação
            }
            p.append(separator + "0"); // Indicador do emitentente
            // The participant id is parsed with Long.valueOf, so a null or non-numeric id throws
            // here before any field of this line has been written.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //Cod Participante
            p.append(separator + r.getCodModDocFiscal()); //Cod Modelo do Doc Fiscal
            p.append(separator + r.getCodSituacaoDoc()); //Cod Situação
            p.append(separator + r.getSerie()); //Numero serie
            p.append(separator); //Sub Serie
            p.append(separator + form.formatNumberLong(r.getNumeroDoc())); //Numero doc
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe()); // Chave Nfe
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao())); // Dt emissao
            // The emission date is written twice, filling both date columns of the line from the
            // same value.
            p.append(separator + form.formatDate(r.getDataEmissao())); // Dt emissao
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe()); //tipo de cte
            } else {
                p.append(separator);
            }
            p.append(separator); //Cod chv de cte
            p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // Valor total Doc               
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // vlr desconto 
            p.append(separator + r.getIndicadorTipoFrete().toString()); //tipo de frete
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            // The ICMS base is written only when ICMS is positive; with zero or negative ICMS the
            // base column is forced to 0 so it never shows a base without tax.
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator); //Valor da nao trib icms de transporte
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta())); // plano de conta 
            } else {
                p.append(separator);
            }
            if (r.getCodMunicipioOrigem() != null) {
                p.append(separator + r.getCodMunicipioOrigem()); // Municipio inicio 
            } else {
                p.append(separator);
            }

            if (r.getCodMunicipioDestino() != null) {
                p.append(separator + r.getCodMunicipioDestino()); // Municipio final 
            } else {
                p.append(separator);
            }
            // Every line ends with a trailing separator before CRLF, so a line with n fields
            // carries n+1 pipe characters.
            p.append(separator + endOfRegister);
            // The D100 count is taken before the children are written, keeping parent and child
            // totals independent of the nesting.
            cont.soma1("D100");
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        } else {
            // This short layout must keep the same column count as the full one above; only the
            // fixed fields and identifiers are filled, and every other column stays empty.
            p.append(separator + "D100");
            if (r.getCfop() != null && (r.getCfop().startsWith("1") || r.getCfop().startsWith("2") || r.getCfop().startsWith("3"))) {
                p.append(separator + "0"); // Indicador do tipo de operação
            } else {
                p.append(separator + "1"); // Indicador do tipo de operação
            }
            p.append(separator + "0"); // Indicador do emitentente
            p.append(separator); //Cod Participante
            p.append(separator + r.getCodModDocFiscal()); //Cod Modelo do Doc Fiscal
            p.append(separator + r.getCodSituacaoDoc()); //Cod Situação
            p.append(separator + r.getSerie()); //Numero serie
            p.append(separator); //Sub Serie
            p.append(separator + form.formatNumberLong(r.getNumeroDoc())); //Numero doc
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe()); // Chave Nfe
            } else {
                p.append(separator);
            }
            p.append(separator); // Dt emissao
            p.append(separator); // Dt emissao
            p.append(separator); //tipo de cte
            p.append(separator); //Cod chv de cte
            p.append(separator); // Valor total Doc               
            p.append(separator); // vlr desconto 
            p.append(separator); //tipo de frete
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator); //Valor da nao trib icms de transporte
            p.append(separator); // plano de conta 
            p.append(separator); // Municipio inicio 
            p.append(separator); // Municipio final
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        }
    }

    /**
     * A null list writes nothing; each entry must carry a non-null complement, since its fields
     * are read without a check.
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (RegD130 r : registrosD130) {
                CtrcComplConhecimento c = r.getComplConhecimento();
                p.append(separator + "D130");
                // The consignee, redispatch, municipality, plate and UF values are concatenated as
                // they are, so a null prints the text "null" instead of an empty field.
                p.append(separator + c.getCodPartcipanteConsignatario()); //codPart consignatario
                p.append(separator + c.getCodPartcipanteRedespacho());// cod part do redespacho
                p.append(separator + c.getTipoFrete().toString()); //tipo de frete
                p.append(separator + c.getCodMunOrigem()); //cod municipio de origem
                p.append(separator + c.getCodMunDestino()); // cod municipio de destino
                p.append(separator + c.getPlacaVeiculo()); // placa do veiculo
                p.append(separator + form.formatNumber(c.getVrLiqFrete(), 2)); //Valor liquido do frete
                p.append(separator + form.formatNumber(c.getVrSecSat(), 2)); // serviço adicional de frete
                p.append(separator + form.formatNumber(c.getVrDespacho(), 2)); // valor de despacho
                p.append(separator + form.formatNumber(c.getVrPedagio(), 2)); //vr pedagio
                p.append(separator + form.formatNumber(c.getVrOutros(), 2)); //outros vr  
                p.append(separator + form.formatNumber(c.getVrTotalFrete(), 2)); //vr total do frete  
                p.append(separator + c.getUf()); //uf
                p.append(separator + endOfRegister);
                cont.soma1("D130");
            }
        }
    }

    /**
     * Each D160 is followed at once by its own D161 and D162 lines, so the children stay grouped
     * under their parent in the file.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (RegD160 r : registrosD160) {
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho()); //num despacho
                p.append(separator + c.getCnpjRemetente());//cnpj remetente
                // A state registration of "ISENTO" in any case is written as an empty field, the
                // same as null.
                if (c.getInscEstRemetente() != null && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstRemetente()); //insc est remetente
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunOrigem());// cod municipio origem
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario());// cnpj destinatario
                } else {
                    p.append(separator);
                }
                if (c.getInscEstDestinatario() != null && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario());//Inc est destinatario
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario()); //Cod municipio destinatario
                p.append(separator + endOfRegister);
                cont.soma1("D160");
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        // D161 is written only for profile A and only when the record exists; for other profiles
        // the call writes nothing.
        if (perfil == PERFIL_A && r != null) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString()); //tipo de transporte
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta()); //ident part coleta
            } else {
                p.append(separator);
            }
            if (c.getInscEstColeta() != null && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstColeta());//insc est no local da coleta
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta());// cod municipio do local da coleta
            if (c.getCnpjEntrega() != null) {
                p.append(separator + c.getCnpjEntrega()); //ident part da entrega
            } else {
                p.append(separator);
            }
            if (c.getInscEstEntrega() != null && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstEntrega());//insc est no local da entrega
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega());// cod municipio do local da entrega
            p.append(separator + endOfRegister);
            cont.soma1("D161");
        }

    }

    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (RegD162 r : registrosD162) {
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A model code that trims to two characters is written unchanged; any other
                    // length gets one leading zero, so 1 becomes 01, while a three-digit code
                    // becomes four digits.
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + c.getCodModeloDocFiscal().toString()); //cod mod doc fiscal
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString()); //cod mod doc fiscal
                    }
                } else {
                    p.append(separator);
                }
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie());//serie
                } else {
                    p.append(separator);
                }
                // The document number is read without a null check, so a null number throws here.
                p.append(separator + c.getNumeroDoc().toString()); //num doc fiscal	
                if (c.getDataEmissao() != null) {	//Dt emissao doc
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2)); //vr total do doc
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2)); //vr total das mercadorias               
                // Quantity is formatted with no decimals, while the weights keep two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0)); //quantidade doc 
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2)); //peso bruto
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2)); //peso liquido
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Unlike the D100 and D500 child writers, this method has no null check, so a null list
     * throws. Only the first D195 entry supplies the observation code.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (RegD190 r : registrosD190) {            
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms()); //incidencia sobre o icms
            p.append(separator + form.clearString(r.getCfop()));// cfop
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //Aliquota do ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //valor operação
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //bc do calculo do icms frete
            } else {
                p.append(separator + form.formatNumber(0d, 2)); //bc do calculo do icms frete
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); //valor icms
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); //valor nao tributado
            // When several D195 entries exist, only the id of the first one is written and the
            // rest are ignored here.
            if (r.getRegD195() != null && r.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao())); // cod obs 
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Same layout as writterRegD190 except that the adjustment code column is always left empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (RegD190 r : livrosFiscais) {            
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms()); //incidencia sobre o icms
            p.append(separator + form.clearString(r.getCfop()));// cfop
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //Aliquota do ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //valor operação
            // As in D100, the ICMS base is zeroed whenever the ICMS value is not positive.
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //bc do calculo do icms frete
            } else {
                p.append(separator + form.formatNumber(0d, 2)); //bc do calculo do icms frete
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); //valor icms
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); //valor nao tributado
            p.append(separator); // cod aju doc fiscal            
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }    

    /**
     * A null list throws here; each entry writes one D590 line and adds one to the D590 count.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (RegD590 r : livrosFiscais) {
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms()); //incidencia sobre o icms
            p.append(separator + form.clearString(r.getCfop()));// cfop
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //Aliquota do ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //valor operação doc
            // Unlike D190, the ICMS base is written as it is, even when the ICMS value is zero.
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //BC calculo icms
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); //Valor devido   
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2)); // BC do ICMstt
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2)); //Valor devido de ST da UF origem
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // vlr nao trib de transporte
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv())); // obs do lv
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

    private void writterRegD500(PrintWriter p, RegD500 r) {
        // The situation check ignores case and does not accept the unpadded codes "2" and "3", so
        // those take the full layout here, unlike D100.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("02") && !r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500");
            p.append(separator + "0"); // Indicador do tipo de operação
            p.append(separator + "1"); // Indicador do emitentente
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //Cod Participante
            p.append(separator + r.getCodModDocFiscal()); //Cod Modelo do Doc Fiscal
            p.append(separator + r.getCodSituacaoDoc()); //Cod Situação
            p.append(separator + r.getSerie()); //Numero serie
            p.append(separator); //Sub Serie
            // The document number is formatted as an int here, unlike the long used for D100.
            p.append(separator + form.formatNumberInt(r.getNumeroDoc())); //Numero doc
            p.append(separator + form.formatDate(r.getDataEmissao())); // Dt emissao
            p.append(separator + form.formatDate(r.getDataEntSaida())); // Dt entrada/saida     
            p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // Valor total Doc               
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // vlr desconto 
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // valor tot das mercadorias
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                // Each observation is registered only once, by its identifier: the map keeps the
                // Reg450 built for it and the list keeps the order in which identifiers were first
                // seen.
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta())); // plano de conta 
            } else {
                p.append(separator);
            }
            if (r.getCodTipoAssinante() != null) {
                p.append(separator + r.getCodTipoAssinante()); // tipo de assinante 
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            // D590 lines follow their D500 directly and are counted inside writterRegD590.
            writterRegD590(p, r.getLivrosFiscais());
        } else {
            // Cancelled or denied documents keep the participant and amounts empty but still write
            // the emission date, and they get no D590 children.
            p.append(separator + "D500");
            p.append(separator + "0"); // Indicador do tipo de operação
            p.append(separator + "1"); // Indicador do emitentente
            p.append(separator); //Cod Participante
            p.append(separator + r.getCodModDocFiscal()); //Cod Modelo do Doc Fiscal
            p.append(separator + r.getCodSituacaoDoc()); //Cod Situação
            p.append(separator + r.getSerie()); //Numero serie
            p.append(separator); //Sub Serie
            p.append(separator + form.formatNumberInt(r.getNumeroDoc())); //Numero doc
            p.append(separator + form.formatDate(r.getDataEmissao())); // Dt emissao
            p.append(separator); // Dt entrada/saida     
            p.append(separator); // Valor total Doc               
            p.append(separator); // vlr desconto 
            p.append(separator); // valor tot das mercadorias
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator); // plano de conta 
            p.append(separator);
            p.append(separator + endOfRegister);
        }
        // This count is shared by both branches, so every D500 line adds exactly one to the count
        // whatever its situation.
        cont.soma1("D500");
    }

    private void writterC990(PrintWriter p) {
        // The count is bumped before the total is read, so the C990 line counts itself in the
        // block total.
        cont.soma1("C990");
        p.append(separator + "C990"); //registro
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C'))); //Nr linhas do bloco
        p.append(separator + endOfRegister); //end of line
    }

    private void writterD990(PrintWriter p) {
        // D990 is counted before its own total is read, so the closing line is included in the D
        // block line count.
        cont.soma1("D990");
        p.append(separator + "D990"); //registro
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D'))); //Nr linhas do bloco
        p.append(separator + endOfRegister); //end of line
    }    
}
