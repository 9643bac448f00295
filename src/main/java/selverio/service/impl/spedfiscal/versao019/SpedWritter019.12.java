package selverio.service.impl.spedfiscal.versao019;
import com.touchcomp.basementor.constants.enums.notasfiscais.EnumConstFinalidadeEmissao;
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
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg150;
import selverio.service.impl.spedfiscal.versao019.model2.Reg200;
import selverio.service.impl.spedfiscal.versao019.model2.Reg221;
import selverio.service.impl.spedfiscal.versao019.model2.Reg450;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1700;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD700;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD730;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao019.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1350;

public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap(); //chave do HashMap = Id Pessoa  --- utilizado para gravar os registos 0150;
    private List pessoas = new ArrayList();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private void writterRegK302(PrintWriter p, List<RegK302> registrosK302) {
        if (registrosK302 == null) {
            return;
        }

        for (RegK302 v : registrosK302) {
            p.append(separator + "K302");
            p.append(separator + form.formatString(v.getIdProduto()));
            p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
            p.append(separator + endOfRegister);
            cont.soma1("K302");
        }
    }

    // -----------------------------
    // BLOCO B - Imposto sobre Serviços de competencia Estadual e Municipal
    // -----------------------------
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        // Each block goes to its own temp file; the caller owns the returned file and must join
        // the blocks in order.
        File f = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);
        // Passing false writes indicator 1 (block with no data); this method never emits B records
        // other than B001 and B990.
        writterRegB001(p, false);
        writterRegB990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegB001(PrintWriter p, boolean comDados) {
        // Every record is written as a leading '|', the code, each field preceded by '|', then a
        // closing '|' before CRLF, so a record with n fields has n+2 separators.
        p.append(separator + "B001");
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    private void writterRegB990(PrintWriter p) {
        // The counter is bumped before the line count is read so the closing B990 counts itself;
        // with only B001 and B990 the count written is 2.
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    /**
     * Returns true as soon as any depreciation holds at least one CiapBem, without looking
     * further; an empty list, or items with no bens, yields false.
     */
    private boolean getCiapBem(List movCiap) {
        for (Object o : movCiap) {
            DepreciacaoCiap d = (DepreciacaoCiap) o;
            for (ItemCiapDepreciacaoBaixaBem i : d.getItemCiapDepreciacaoBaixaBem()) {
                for (CiapBem ciapBem : i.getCiapBem()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void writter1300(PrintWriter p, List<Reg1300> lista) {
        for (Reg1300 r : lista) {
            p.append(separator + "1300");
            p.append(separator + form.formatString(r.getIdCodAuxProduto())); //Utilizar Cód aux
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
            // Child 1310 records follow their 1300 parent directly, so the parent must be written
            // and counted before its children.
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
            // Each 1310 is followed by its own 1320 records, giving the nesting 1300, 1310, 1320.
            writter1320(p, r.getReg1320());
        }
    }

    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        for (Reg1320 r : lista) {
            p.append(separator + "1320");
            // The bico number is appended as it stands, so a null prints as the text "null".
            p.append(separator + r.getNumeroBico());
            // Optional fields are left empty on null to keep the column positions fixed.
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
            // The 1360 seals of a pump are written before its 1370 nozzles, both right after the
            // 1350 parent.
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
            // Prefers the auxiliary product code; with a null or empty one the numeric product id
            // is written instead.
            if ((r.getCodAuxProduto() != null) && (!r.getCodAuxProduto().isEmpty())) {
                p.append(separator + form.formatString(r.getCodAuxProduto(), 60));
            } else {
                p.append(separator + form.formatNumberLong(r.getIdProduto()));
            }
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));
            p.append(separator + endOfRegister);
            cont.soma1("1370");
        }
    }

    // -----------------------------
    // Registro 0206 - Código de produto conforme tabela publicada pela ANP
    // -----------------------------
    private void writterReg0206(PrintWriter p, Reg200 pr) {
        UtilBDSpedFiscalBloco0 u = new UtilBDSpedFiscalBloco0();
        // One database lookup per product; a 0206 line is written only when the product exists and
        // has an ANP classification, otherwise nothing is written.
        Produto produto = u.getProdutoPorIdentificador(pr.getIdentificador());

        if (produto != null) {
            if (produto.getClassificacaoProdutoANP() != null) {
                p.append(separator + "0206");
                p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
                p.append(separator + endOfRegister);
                cont.soma1("0206");
            }
        }
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa)
            throws ExceptionService {
        // Looks up the single billing options row for the company.
        return ((OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(),
                "empresa",
                empresa, 0));
    }

    /**
     * Only the value 1 enables the auxiliary code; null, or any other value, means false.
     */
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {
        if ((vo != null) && (vo.getUtilizarCodAuxProduto() != null)) {
            if (vo.getUtilizarCodAuxProduto() == 1) {
                return true;
            }
        }
        return false;
    }

    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        return (new UtilBDSpedFiscalBloco1300()).getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), this.getEmpresaUtilizaCodigoAuxiliar(vo));
    }

    private void writterE531(PrintWriter p, AjusteApuracaoIpi a) {

        // Writes one E531 per document item of the IPI adjustment.
        for (Object ob : a.getItemApIpiDoc()) {
            ItemAPIpiDoc it = (ItemAPIpiDoc) ob;
            p.append(separator + "E531");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            String chave = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;

            // The own-issued invoice wins when an item points to both kinds of invoice.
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

            // pes and mod are read without a null check, so every item must reference an own or a
            // third-party invoice.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // The subfield column is always left empty.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned above, so this column is always empty.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // The key is written only when its trimmed length is 44; any other length leaves the
            // column empty.
            if ((chave != null) && (chave.trim().length() == 44)) {
                p.append(separator + chave);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E531");
            // Each person seen is stored once, keyed by id, and its id kept in order in pessoas so
            // that 0150 records can later be written without duplicates.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    private Bloco1 createBlock1350(SpedFiscal vo) {
        return (new UtilBDSpedFiscalBloco1350()).getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }

    private void writterRegK010(PrintWriter p, Short tipoLeiauteBlocoK) {
        p.append(separator + "K010");
        // The layout type must not be null, because intValue() is called on it.
        p.append(separator + form.formatNumberInt(tipoLeiauteBlocoK.intValue()));
        p.append(separator + endOfRegister);
        cont.soma1("K010");
    }

    private void writterReg0221(PrintWriter p, Long idProduto, List<Reg221> itensCorrelatos) {
        for (Reg221 r : itensCorrelatos) {
            // Only correlated items whose principal id matches idProduto are written under that
            // product; items for other products are skipped.
            if (TMethods.isEquals(r.getIdentificadorPrincipal(), idProduto)) {
                p.append(separator + "0221");
                p.append(separator + form.formatString(r.getIdCodAuxProduto()));
                p.append(separator + form.formatNumber(r.getQuantidade(), 6));
                p.append(separator + endOfRegister);
                cont.soma1("0221");
            }
        }
    }

    /**
     * A null block writes nothing. Participants are merged into the shared person map after the
     * D700 records, skipping ids already present.
     */
    private void gerarBlocoD700(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {

            for (Object o : nfComunic.getRegistrosD700()) {
                RegD700 r = (RegD700) o;
                writterRegD700(p, r);
            }

            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writterRegD700(PrintWriter p, RegD700 r) {
        p.append(separator + "D700");
        // Operation type and issuer indicator are fixed values, and two of the value fields are
        // always written as zero.
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is parsed with Long.valueOf, so it must hold a decimal number or a
        // NumberFormatException is thrown.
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
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));

        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // Each observation is stored once by id, with its order kept in observacoes, so a 0450
            // can be written per observation referenced here.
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

        // getChaveNFe() must not be null; a key that is not exactly 44 characters leaves the
        // column empty.
        if (r.getChaveNFe().length() == 44) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }

        // Emission purpose maps NORMAL to 0, SUBSTITUICAO to 3 and NORMAL_COM_AJUSTE to 4; any
        // other value, null included, falls back to 0.
        if (ToolMethods.isEquals(r.getFinalidadeEmissao(), EnumConstFinalidadeEmissao.NORMAL.getValue())) {
            p.append(separator + "0");
        } else if (ToolMethods.isEquals(r.getFinalidadeEmissao(),
                EnumConstFinalidadeEmissao.SUBSTITUICAO.getValue())) {
            p.append(separator + "3");
        } else if (ToolMethods.isEquals(r.getFinalidadeEmissao(),
                EnumConstFinalidadeEmissao.NORMAL_COM_AJUSTE.getValue())) {
            p.append(separator + "4");
        } else {
            p.append(separator + "0");
        }

        // The trailing fields are written empty, with one zero, to keep the record's field count.
        p.append(separator + "0");
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator + endOfRegister);
        // D730 children are written before D700 is counted; line counts only need the total, so
        // the order of counting does not matter.
        writterRegD730(p, r.getLivrosFiscais());
        cont.soma1("D700");
    }

    private void writterRegD730(PrintWriter p, List<RegD730> livrosFiscais) {
        // Every D730 is followed directly by exactly one D731 carrying the poverty fund value.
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
            // The observation column stays empty when there is no observation id.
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
        // A null or empty 1700 list writes nothing.
        if (bloco1.getReg1700() != null) {
            if (!bloco1.getReg1700().isEmpty()) {
                for (Object o : bloco1.getReg1700()) {
                    Reg1700 r = (Reg1700) o;

                    p.append(separator + "1700");
                    p.append(separator + form.clearString(r.getCodigoDispositivo()));
                    p.append(separator + form.clearString(r.getCodigoModeloDocFiscal()));
                    p.append(separator + form.clearString(r.getSerie()));
                    // The subseries column is always left empty.
                    p.append(separator);
                    p.append(separator + form.formatNumberInt(r.getNumeroInicial()));
                    p.append(separator + form.formatNumberInt(r.getNumeroFinal()));
                    p.append(separator + form.formatString(r.getNrAutorizacaoDocFiscal()));

                    p.append(separator + endOfRegister);
                    cont.soma1("1700");
                }
            }
        }
    }

    private PrintWriter getPrintWritterCodificado(File f) throws FileNotFoundException, UnsupportedEncodingException {
        // Output is encoded in ISO-8859-1, so characters outside Latin-1 are replaced when
        // written.
        return new PrintWriter(f, StandardCharsets.ISO_8859_1.name());
    }

}
