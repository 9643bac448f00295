package selverio.service.impl.spedfiscal.versao017;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIpiDoc;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.methods.TMethods;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;
import selverio.service.impl.spedfiscal.versao017.model2.Reg221;
import selverio.service.impl.spedfiscal.versao017.model2.Reg450;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1700;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD700;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD730;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao017.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1350;

public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    //Variaveis uteis para gerar o registro 150 e 450 ---
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private void writterRegK301(PrintWriter p, List<RegK301> registrosK301) {
        if (registrosK301 != null) {
            for (RegK301 v : registrosK301) {
                p.append(separator + "K301");
                p.append(separator + form.formatString(v.getIdProduto()));
                // The quantity is written as an absolute value with 6 decimals, so a sign stored
                // on the record is dropped. For example, -2.5 is written as 2.500000 in the target
                // format.
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K301");
                //Bloco k302
                writterRegK302(p, v.getRegK302());
            }
        }
    }

    private void writterRegK302(PrintWriter p, List<RegK302> registrosK302) {
        if (registrosK302 != null) {
            for (RegK302 v : registrosK302) {
                p.append(separator + "K302");
                p.append(separator + form.formatString(v.getIdProduto()));
                // As in K301, only the magnitude of the quantity is written, with 6 decimals.
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K302");
            }
        }
    }

    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter p = new PrintWriter(f);

        // Block B is always written empty, as just the opening and closing registers.
        writterRegB001(p, false);
        writterRegB990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterRegB001(PrintWriter p, boolean comDados) {
        p.append(separator + "B001");
        // The flag is inverted on purpose: "0" means the block has data and "1" means it has none.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    private void writterRegB990(PrintWriter p) {
        // B990 counts itself before reading the block total, so the total includes this closing
        // line. For example, B001 plus B990 gives 2.
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    /**
     * This returns true as soon as any depreciation item has at least one CiapBem. An empty list,
     * or items without assets, gives false. The element read from the iterator is not used.
     */
    private boolean getCiapBem(List movCiap) {
        for (Object o : movCiap) {
            DepreciacaoCiap d = (DepreciacaoCiap) o;
            for (ItemCiapDepreciacaoBaixaBem i : d.getItemCiapDepreciacaoBaixaBem()) {
                Iterator iterator = i.getCiapBem().iterator();
                if (iterator.hasNext()) {
                    CiapBem ciapBem = (CiapBem) iterator.next();
                    return true;
                }
            }
        }
        return false;
    }

    private void writter1300(PrintWriter p, List<Reg1300> lista) {
        for (Reg1300 r : lista) {
            p.append(separator + "1300");
            p.append(separator + form.formatString(r.getIdCodAuxProduto()));
            p.append(separator + form.formatDate(r.getDataFechamento()));
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(), 3));
            p.append(separator + form.formatNumber(r.getVolumeEntrada(), 3));
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(), 3));
            p.append(separator + form.formatNumber(r.getVolumeSaida(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(), 3));
            p.append(separator + form.formatNumber(r.getValorPerda(), 3));
            p.append(separator + form.formatNumber(r.getValorGanho(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(), 3));
            p.append(separator + endOfRegister);

            cont.soma1("1300");
            // The 1310 tanks are nested under each 1300, and each 1310 nests its 1320 nozzles, so
            // the file order follows this tree. A null child list throws.
            writter1310(p, r.getReg1310());
        }
    }

    private void writter1310(PrintWriter p, List<Reg1310> lista) {
        for (Reg1310 r : lista) {
            p.append(separator + "1310");
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(), 3));
            p.append(separator + form.formatNumber(r.getVolumeEntrada(), 3));
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(), 3));
            p.append(separator + form.formatNumber(r.getVolumeSaida(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(), 3));
            p.append(separator + form.formatNumber(r.getValorPerda(), 3));
            p.append(separator + form.formatNumber(r.getValorGanho(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(), 3));
            p.append(separator + endOfRegister);

            cont.soma1("1310");
            writter1320(p, r.getReg1320());
        }
    }

    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        for (Reg1320 r : lista) {
            p.append(separator + "1320");
            // The nozzle number is concatenated without formatting, so a null value is written as
            // the text "null".
            p.append(separator + r.getNumeroBico());
            if (r.getNumeroIntervencao() != null) {
                p.append(separator + r.getNumeroIntervencao());
            } else {
                p.append(separator);
            }
            if (r.getMotivoIntervencao() != null) {
                p.append(separator + form.formatString(r.getMotivoIntervencao(), 50));
            } else {
                p.append(separator);
            }
            if (r.getNomeInterventor() != null) {
                p.append(separator + form.formatString(r.getNomeInterventor(), 30));
            } else {
                p.append(separator);
            }
            if (r.getCnpjInterventora() != null) {
                p.append(separator + form.formatString(r.getCnpjInterventora(), 14));
            } else {
                p.append(separator);
            }
            if (r.getCpfTecnicoIntervencao() != null) {
                p.append(separator + form.formatString(r.getCpfTecnicoIntervencao(), 11));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorFechamento(), 3));
            p.append(separator + form.formatNumber(r.getValorAbertura(), 3));
            p.append(separator + form.formatNumber(r.getValorAfericao(), 3));
            p.append(separator + form.formatNumber(r.getVolumeVendas(), 3));
            p.append(separator + endOfRegister);

            cont.soma1("1320");
        }
    }

    private void writter1350(PrintWriter p, List<Reg1350> lista) {
        for (Reg1350 r : lista) {
            p.append(separator + "1350");
            p.append(separator + form.formatString(r.getSerieBomba()));
            p.append(separator + form.formatString(r.getFabricanteBomba(), 60));
            p.append(separator + form.formatString(r.getModeloBomba()));
            p.append(separator + form.formatString(r.getTipoMedicao()));
            p.append(separator + endOfRegister);

            cont.soma1("1350");
            // Under each 1350 pump, all 1360 seals come first, then all 1370 nozzles.
            writter1360(p, r.getReg1360());
            writter1370(p, r.getReg1370());
        }
    }

    private void writter1360(PrintWriter p, List<Reg1360> lista) {
        for (Reg1360 r : lista) {
            p.append(separator + "1360");
            p.append(separator + form.formatString(r.getNumeroLacre(), 20));
            p.append(separator + form.formatDate(r.getDataAplicacaoLacre()));
            p.append(separator + endOfRegister);

            cont.soma1("1360");
        }
    }

    private void writter1370(PrintWriter p, List<Reg1370> lista) {
        for (Reg1370 r : lista) {
            p.append(separator + "1370");
            p.append(separator + form.formatString(r.getNumeroBico(), 3));
            // The auxiliary code is used when it is present and non-empty; otherwise the numeric
            // product id is written in its place.
            if (r.getCodAuxProduto() != null && !r.getCodAuxProduto().isEmpty()) {
                p.append(separator + form.formatString(r.getCodAuxProduto(), 60));
            } else {
                p.append(separator + form.formatNumberLong(r.getIdProduto()));
            }
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));
            p.append(separator + endOfRegister);

            cont.soma1("1370");
        }
    }

    private void writterReg0206(PrintWriter p, Reg200 pr) {
        // The product is looked up again by identifier. Without an ANP classification, no 0206
        // line is written and nothing is counted.
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(pr.getIdentificador());
        if (produto != null && produto.getClassificacaoProdutoANP() != null) {
            p.append(separator + "0206");
            p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
            p.append(separator + endOfRegister);

            cont.soma1("0206");
        }
    }
    
    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        // This expects at most one OpcoesFaturamento per company.
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }
    
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {        
        // Only the value 1 enables the auxiliary product code; null or any other value disables
        // it.
        if (vo != null && vo.getUtilizarCodAuxProduto() != null && vo.getUtilizarCodAuxProduto().shortValue() == (short) 1) {
            return true;
        }
        return false;
    }

    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), getEmpresaUtilizaCodigoAuxiliar(vo));
    }

    private void writterE531(PrintWriter p, AjusteApuracaoIpi ajuste) {
        for (Object ob : ajuste.getItemApIpiDoc()) {
            ItemAPIpiDoc it = (ItemAPIpiDoc) ob;
            p.append(separator + "E531");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            String chave = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            if ((it.getItemNotaTerceiros() != null) || (it.getItemNotaPropria() != null)) {
                if (it.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else if (it.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
                }
            }
            // pes and mod stay null when the item points to neither an own nor a third-party note,
            // so this line throws a NullPointerException in that case.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // The subseries is always left empty.
            p.append(separator); //Sub serie
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so this branch always writes an empty field.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2)); // valor do ajuste
            // The key is written only when it has exactly 44 characters after trimming; otherwise
            // the field stays empty. The written value is the untrimmed key.
            if (chave != null && chave.trim().length() == 44) {
                p.append(separator + chave);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E531");

            //150
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    private Bloco1 createBlock1350(SpedFiscal vo) {
        return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }

    private void writterRegK010(PrintWriter p, Short tipoLeiauteBlocoK) {
        p.append(separator + "K010");
        // A null layout type throws here because it is unboxed.
        p.append(separator + form.formatNumberInt(Integer.valueOf(tipoLeiauteBlocoK.intValue())));
        p.append(separator + endOfRegister);

        cont.soma1("K010");
    }

    private void writterReg0221(PrintWriter p, Long idProduto, List<Reg221> itensCorrelatos) {
        for (Reg221 r : itensCorrelatos) {
            // Only correlated items whose main id equals idProduto are written; isEquals is used
            // so boxed ids are compared by value.
            if (TMethods.isEquals(r.getIdentificadorPrincipal(), idProduto)) {
                p.append(separator + "0221");
                p.append(separator + form.formatString(r.getIdCodAuxProduto()));
                p.append(separator + form.formatNumber(r.getQuantidade(), 6));
                p.append(separator + endOfRegister);

                cont.soma1("0221");
            }
        }
    }

    private void gerarBlocoD700(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD700()) {
                RegD700 r = (RegD700) o;
                writterRegD700(p, r);                
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                // Participants already queued by another block are skipped, so each person gets a
                // single 0150 line.
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writterRegD700(PrintWriter p, RegD700 r) {
        p.append(separator + "D700");
        // These two fields are constants, always written as 0 and 1.
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is written as-is and must match a queued 0150 record.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // These two value fields are always written as zero.
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));

            //Caso a observação ainda não tenha sido colocada, coloca no registro 450,
            //Para gerar os demais registros posteriormente. 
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
        // Only a key of exactly 44 characters is written; any other length leaves the field empty.
        // A null key is not guarded and throws here.
        if (r.getChaveNFe().length() == 44) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }
        // The trailing fields of D700 are always written empty, one separator each.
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


        // D730 and its D731 children are written right after their D700 line, before D700 is
        // counted, so children follow the parent in the file.
        writterRegD730(p, r.getLivrosFiscais());

        cont.soma1("D700");
    }

    private void writterRegD730(PrintWriter p, List<RegD730> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD730 r = (RegD730) o;

            p.append(separator + "D730");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);

            writterRegD731(p, r);
            cont.soma1("D730");
        }
    }

    private void writterRegD731(PrintWriter p, RegD730 r) {
        p.append(separator + "D731");
        p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("D731");
    }

    private void writter1700(PrintWriter p, Bloco1 bloco1) {
        // Register 1700 lines are written only for a non-empty list; a null or empty list writes
        // nothing.
        if (bloco1.getReg1700() != null && !bloco1.getReg1700().isEmpty()) {
            for (Object o : bloco1.getReg1700()) {
                Reg1700 r = (Reg1700) o;
                p.append(separator + "1700");
                p.append(separator + form.clearString(r.getCodigoDispositivo()));
                p.append(separator + form.clearString(r.getCodigoModeloDocFiscal()));
                p.append(separator + form.clearString(r.getSerie()));
                // The subseries field is always left empty.
                p.append(separator); //SubSerie
                p.append(separator + form.formatNumberInt(r.getNumeroInicial()));
                p.append(separator + form.formatNumberInt(r.getNumeroFinal()));
                p.append(separator + form.formatString(r.getNrAutorizacaoDocFiscal()));
                p.append(separator + endOfRegister);

                cont.soma1("1700");
            }
        }
    }

}
