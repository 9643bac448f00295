package selverio.service.impl.spedfiscal.versao016;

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
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.Reg200;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao016.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1350;

/**
 * Writes SPED Fiscal text records: each record is a line of fields, each field led by '|', closed
 * by a final '|' and CRLF. Every record written also bumps its count in cont, which the
 * block-closing records read back.
 */
public class SpedWritter016 {

    private SpedFormat016 form = new SpedFormat016();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private java.util.List pessoas = new ArrayList();

    private void writterRegK270(PrintWriter p, BlocoK blocoK270) {
        if ((blocoK270 != null) && (blocoK270.getRegK270() != null)) {
            for (RegK270 v : blocoK270.getRegK270()) {
                p.append(separator + "K270");
                p.append(separator + form.formatDate(v.getDataInicial()));
                p.append(separator + form.formatDate(v.getDataFinal()));
                p.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator + form.formatString(v.getIdProduto()));
                // Quantities are written as absolute values with 6 decimals. The sign is carried
                // by the field itself (positive versus negative quantity), so -2.5 in the negative
                // field is written as 2,500000-style magnitude, not with a minus sign.
                p.append(separator + form.formatNumber(Math.abs(v.getQtdePositiva()), 6));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeNegativa()), 6));
                p.append(separator + v.getOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("K270");
                // Children go right after their parent line so the hierarchy K270 then K275 stays
                // contiguous; the same applies to K290/K291/K292 and K300/K301/K302.
                writterRegK275(p, v.getRegK275());
            }
        }
    }

    private void writterRegK275(PrintWriter p, List<RegK275> registrosK275) {
        if (registrosK275 != null) {
            for (RegK275 v : registrosK275) {
                p.append(separator + "K275");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeCorrecaoPositiva()), 6));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeCorrecaoNegativa()), 6));
                // When there is no substitute product the field is left empty but still delimited,
                // which keeps the field count fixed.
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K275");
            }
        }
    }

    private void writterRegK290(PrintWriter p, BlocoK blocoK290) {
        if ((blocoK290 != null) && (blocoK290.getRegK290() != null)) {
            for (RegK290 v : blocoK290.getRegK290()) {
                p.append(separator + "K290");
                p.append(separator + form.formatDate(v.getDataInicialOP()));
                p.append(separator + form.formatDate(v.getDataFinalOP()));
                p.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator + endOfRegister);
                cont.soma1("K290");
                writterRegK291(p, v.getRegK291());
            }
        }
    }

    private void writterRegK291(PrintWriter p, List<RegK291> registrosK291) {
        if (registrosK291 != null) {
            for (RegK291 v : registrosK291) {
                p.append(separator + "K291");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K291");
                writterRegK292(p, v.getRegK292());
            }
        }
    }

    private void writterRegK292(PrintWriter p, List<RegK292> registrosK292) {
        if (registrosK292 != null) {
            for (RegK292 v : registrosK292) {
                p.append(separator + "K292");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K292");
            }
        }
    }

    private void writterRegK300(PrintWriter p, BlocoK blocoK300) {
        if ((blocoK300 != null) && (blocoK300.getRegK300() != null)) {
            for (RegK300 v : blocoK300.getRegK300()) {
                p.append(separator + "K300");
                p.append(separator + form.formatDate(v.getDataProducao()));
                p.append(separator + endOfRegister);
                cont.soma1("K300");
                writterRegK301(p, v.getRegK301());
            }
        }
    }

    private void writterRegK301(PrintWriter p, List<RegK301> registrosK301) {
        if (registrosK301 != null) {
            for (RegK301 v : registrosK301) {
                p.append(separator + "K301");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K301");
                writterRegK302(p, v.getRegK302());
            }
        }
    }

    private void writterRegK302(PrintWriter p, List<RegK302> registrosK302) {
        if (registrosK302 != null) {
            for (RegK302 v : registrosK302) {
                p.append(separator + "K302");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K302");
            }
        }
    }

    /**
     * Block B is always written with no data: B001 flagged empty, then the closing B990. The temp
     * file is returned for the caller to join with the other blocks.
     */
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterRegB001(p, false);
        writterRegB990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegB001(PrintWriter p, boolean comDados) {
        p.append(separator + "B001");
        // The indicator is inverted: "0" means the block has data and "1" means it has none.
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    private void writterRegB990(PrintWriter p) {
        // B990 counts itself, so the increment must come before reading the line total. For
        // example, with only B001 written, B990 reports 2.
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    /**
     * Returns true as soon as any depreciation item holds at least one CiapBem, and false for an
     * empty list. Each element of movCiap must be a DepreciacaoCiap or the cast throws.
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

    /**
     * Unlike the K writers, the 1300-family writers don't check for null, so lista and each nested
     * child list must be non-null; an empty list writes nothing.
     */
    private void writter1300(PrintWriter p, List<Reg1300> lista) {
        for (Reg1300 r : lista) {
            p.append(separator + "1300");
            p.append(separator + form.formatString(r.getIdCodAuxProduto()));
            p.append(separator + form.formatDate(r.getDataFechamento()));
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(),3));
            p.append(separator + form.formatNumber(r.getVolumeEntrada(),3));
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(),3));
            p.append(separator + form.formatNumber(r.getVolumeSaida(),3));
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(),3));
            p.append(separator + form.formatNumber(r.getValorPerda(),3));
            p.append(separator + form.formatNumber(r.getValorGanho(),3));
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(),3));
            p.append(separator + endOfRegister);
            cont.soma1("1300");
            writter1310(p, r.getReg1310());
        }
    }

    private void writter1310(PrintWriter p, List<Reg1310> lista) {
        for (Reg1310 r : lista) {
            p.append(separator + "1310");
            p.append(separator + form.formatString(r.getNumeroTanque(),3));
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(),3));
            p.append(separator + form.formatNumber(r.getVolumeEntrada(),3));
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(),3));
            p.append(separator + form.formatNumber(r.getVolumeSaida(),3));
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(),3));
            p.append(separator + form.formatNumber(r.getValorPerda(),3));
            p.append(separator + form.formatNumber(r.getValorGanho(),3));
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(),3));
            p.append(separator + endOfRegister);
            cont.soma1("1310");
            writter1320(p, r.getReg1320());
        }
    }

    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        for (Reg1320 r : lista) {
            p.append(separator + "1320");
            // The nozzle number goes out as-is through string concatenation, so a null prints the
            // text "null".
            p.append(separator + r.getNumeroBico());
            // Each optional intervention field collapses to an empty but delimited field when
            // null. Present values are cut or padded to the record's widths: 50 for the reason, 30
            // for the name, 14 for the CNPJ, 11 for the CPF.
            if(r.getNumeroIntervencao() != null)
                p.append(separator + r.getNumeroIntervencao());
            else
                p.append(separator);
            if(r.getMotivoIntervencao() != null)
                p.append(separator + form.formatString(r.getMotivoIntervencao(),50));
            else
                p.append(separator);
            if(r.getNomeInterventor() != null)
                p.append(separator + form.formatString(r.getNomeInterventor(),30));
            else
                p.append(separator);
            if(r.getCnpjInterventora() != null)
                p.append(separator + form.formatString(r.getCnpjInterventora(),14));
            else
                p.append(separator);
            if(r.getCpfTecnicoIntervencao() != null)
                p.append(separator + form.formatString(r.getCpfTecnicoIntervencao(),11));
            else
                p.append(separator);
            p.append(separator + form.formatNumber(r.getValorFechamento(),3));
            p.append(separator + form.formatNumber(r.getValorAbertura(),3));
            p.append(separator + form.formatNumber(r.getValorAfericao(),3));
            p.append(separator + form.formatNumber(r.getVolumeVendas(),3));
            p.append(separator + endOfRegister);
            cont.soma1("1320");
        }
    }

    private void writter1350(PrintWriter p, List<Reg1350> lista) {
        for (Reg1350 r : lista) {
            p.append(separator + "1350");
            p.append(separator + form.formatString(r.getSerieBomba()));
            p.append(separator + form.formatString(r.getFabricanteBomba(),60));
            p.append(separator + form.formatString(r.getModeloBomba()));
            p.append(separator + form.formatString(r.getTipoMedicao()));
            p.append(separator + endOfRegister);
            cont.soma1("1350");
            // All 1360 seals for a pump are written before its 1370 nozzles, keeping both child
            // groups under their 1350 parent.
            writter1360(p, r.getReg1360());
            writter1370(p, r.getReg1370());
        }
    }

    private void writter1360(PrintWriter p, List<Reg1360> lista) {
        for (Reg1360 r : lista) {
            p.append(separator + "1360");
            p.append(separator + form.formatString(r.getNumeroLacre(),20));
            p.append(separator + form.formatDate(r.getDataAplicacaoLacre()));
            p.append(separator + endOfRegister);
            cont.soma1("1360");
        }
    }

    private void writter1370(PrintWriter p, List<Reg1370> lista) {
        for (Reg1370 r : lista) {
            p.append(separator + "1370");
            p.append(separator + form.formatString(r.getNumeroBico(),3));
            // The auxiliary product code takes precedence when it is non-empty; otherwise the
            // numeric product id is written in its place.
            if ((r.getCodAuxProduto() != null) && (!r.getCodAuxProduto().isEmpty())) {
                p.append(separator + form.formatString(r.getCodAuxProduto(),60));
            } else {
                p.append(separator + form.formatNumberLong(r.getIdProduto()));
            }
            p.append(separator + form.formatString(r.getNumeroTanque(),3));
            p.append(separator + endOfRegister);
            cont.soma1("1370");
        }
    }

    /**
     * 0206 is written only when the product is found by its identifier and has an ANP
     * classification; otherwise nothing is written and nothing is counted.
     */
    private void writterReg0206(PrintWriter p, Reg200 pr) {
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(pr.getIdentificador());
        if ((produto != null) && (produto.getClassificacaoProdutoANP() != null)) {
            p.append(separator + "0206");
            p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
            p.append(separator + endOfRegister);
            cont.soma1("0206");
        }
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        // Expects at most one OpcoesFaturamento per company, since the lookup asks for a unique
        // result.
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }

    /**
     * Only a stored value of exactly 1 enables auxiliary codes. A null vo, a null flag or any
     * other value gives false.
     */
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {
        if ((vo != null) && (vo.getUtilizarCodAuxProduto() != null) && (vo.getUtilizarCodAuxProduto().shortValue() == (short) 1)) {
            return true;
        }
        return false;
    }

    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), getEmpresaUtilizaCodigoAuxiliar(vo));
    }

    private void writterE531(PrintWriter p, AjusteApuracaoIpi a) {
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

            if ((it.getItemNotaTerceiros() != null) || (it.getItemNotaPropria() != null)) {
                // When both links are present the own-invoice item wins and the third-party one is
                // ignored.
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

            // pes and mod are set only when the item links to an own or a third-party invoice
            // item. With neither link they stay null and these lines throw, so every ItemAPIpiDoc
            // passed here must carry one of the two.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // An intentionally empty field sits between the series and the document number.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so this field is always written empty.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // The access key is written only when it trims to exactly 44 characters; any other
            // length, or null, leaves the field empty. The untrimmed value is the one written.
            if ((chave != null) && (chave.trim().length() == 44)) {
                p.append(separator + chave);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E531");
            // Each participant is registered once, keyed by identificador, so the later 0150
            // output lists every referenced person once however many E531 lines cite it. pessoas
            // keeps first-seen order for that output.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * Pump data is read as of the period's final date only, unlike 1300, which uses the whole
     * start-to-end period.
     */
    private Bloco1 createBlock1350(SpedFiscal vo) {
        return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }

}
