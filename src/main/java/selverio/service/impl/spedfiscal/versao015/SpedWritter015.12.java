package selverio.service.impl.spedfiscal.versao015;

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
import selverio.model.vo.SpedFiscalUtilizacaoCreditoFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg150;
import selverio.service.impl.spedfiscal.versao015.model2.Reg200;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao015.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1350;

/**
 * Writes registers of a pipe-delimited SPED Fiscal text file. Each register line starts with a
 * separator and ends with a separator plus CRLF, so a register with two fields comes out as
 * "|1400|A|B|" followed by "\r\n". Every register written also bumps its count in cont, and the
 * block-closing registers read those counts.
 */
public class SpedWritter015{

    private SpedFormat015 form = new SpedFormat015();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap<Long, Reg150>();
    private List pessoas = new ArrayList<Long>();

    /**
     * The document number and the key are optional, and each is written as an empty field when
     * null. The credit value is written with 2 decimals.
     */
    private void writter1210(PrintWriter p, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
        for (SpedFiscalUtilizacaoCreditoFiscal r : registros1210) {
            p.append(separator + "1210");
            p.append(separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
            if (r.getNumeroDoc() != null) {
                p.append(separator + r.getNumeroDoc());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorCredito(), 2));
            if (r.getChaveDoc() != null) {
                p.append(separator + r.getChaveDoc());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("1210");
        }
    }

    /**
     * Writes one 1400 line per aggregated-value entry on the SpedFiscal, with the value written to
     * 2 decimals.
     */
    private void writter1400(PrintWriter p, SpedFiscal vo) {
        for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()) {
            p.append(separator + "1400");
            p.append(separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
            p.append(separator + r.getCidade().getCodIbgeCompleto());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1400");
        }
    }

    /**
     * Each K270 line is followed right away by its own K275 children, so the parent-child order in
     * the file follows the nesting. A null block or a null list writes nothing.
     */
    private void writterRegK270(PrintWriter p, BlocoK blocoK270) {
        if (blocoK270 != null && blocoK270.getRegK270() != null) {
            for (RegK270 v : blocoK270.getRegK270()) {
                p.append(separator + "K270");
                p.append(separator + form.formatDate(v.getDataInicial()));
                p.append(separator + form.formatDate(v.getDataFinal()));
                p.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator + form.formatString(v.getIdProduto()));
                // Both quantities are written as absolute values with 6 decimals, so the sign is
                // not carried in the field itself. A quantity of -2.5 comes out as the formatted
                // 2.500000.
                p.append(separator + form.formatNumber(Math.abs(v.getQtdePositiva()), 6));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeNegativa()), 6));
                p.append(separator + v.getOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("K270");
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
                // The substitute product is optional, so when it is null the field is left empty
                // but its position is kept.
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

    /**
     * K290 lines are written with their K291 children nested under them. Each K291 line is then
     * followed by its own K292 lines.
     */
    private void writterRegK290(PrintWriter p, BlocoK blocoK290) {
        if (blocoK290 != null && blocoK290.getRegK290() != null) {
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

    /**
     * K300 lines are written with their K301 children nested under them, and each K301 is followed
     * by its own K302 lines. The quantities are written as absolute values, just as in K270.
     */
    private void writterRegK300(PrintWriter p, BlocoK blocoK300) {
        if (blocoK300 != null && blocoK300.getRegK300() != null) {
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
     * Writes block B to its own temp file, consisting only of the opening and closing registers.
     * The caller owns the returned file and must delete it. The writer is closed here, so nothing
     * more can be appended to it.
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
        // The flag is inverted on purpose: "0" means the block has data and "1" means it has none.
        // createWritterBlockB always passes false, so block B is emitted as empty.
        p.append(separator + ((comDados) ? ("0") : ("1")));
        p.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    /**
     * The count is bumped before B990 is written, so the line total includes B990 itself. For
     * example, B001 plus B990 gives 2.
     */
    private void writterRegB990(PrintWriter p) {
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    /**
     * Returns true as soon as any depreciation entry has at least one item with at least one
     * CiapBem. The loop variable is unused, and the method only checks for existence. An empty
     * list, or no goods at all, gives false.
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

    /**
     * Writes the 1300 lines, each one followed by its 1310 tanks, and each tank followed by its
     * 1320 nozzles. The lists are iterated without null checks, so the child lists must not be
     * null. Volumes are written with 3 decimals.
     */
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

    /**
     * Any optional intervention field that is null is written as an empty field. Present fields
     * are passed to formatString along with a width: 50, 30, 14 and 11.
     */
    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        for (Reg1320 r : lista) {
            p.append(separator + "1320");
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

    /**
     * Every 1350 pump line is followed first by all of its 1360 seals and then by all of its 1370
     * nozzles. That order is the order they appear in the file.
     */
    private void writter1350(PrintWriter p, List<Reg1350> lista) {
        for (Reg1350 r : lista) {
            p.append(separator + "1350");
            p.append(separator + form.formatString(r.getSerieBomba()));
            p.append(separator + form.formatString(r.getFabricanteBomba(), 60));
            p.append(separator + form.formatString(r.getModeloBomba()));
            p.append(separator + form.formatString(r.getTipoMedicao()));
            p.append(separator + endOfRegister);
            cont.soma1("1350");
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
            // When the auxiliary code is missing or empty, the numeric product id is used instead.
            // Either way the field position stays the same.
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

    /**
     * This is emitted only when the product is found and has an ANP classification; otherwise
     * nothing is written and nothing is counted. It is looked up by identifier on every call.
     */
    private void writterReg0206(PrintWriter p, Reg200 pr) {
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(pr.getIdentificador());
        if (produto != null && produto.getClassificacaoProdutoANP() != null) {
            p.append(separator + "0206");
            p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
            p.append(separator + endOfRegister);
            cont.soma1("0206");
        }
    }

    /**
     * Looks up the single billing-options record for the company.
     */
    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }

    /**
     * This is true only when the flag equals 1. A null vo or a null flag gives false, never null.
     */
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {
        return (vo != null && vo.getUtilizarCodAuxProduto() != null && vo.getUtilizarCodAuxProduto() == 1);
    }

    /**
     * The 1300 data covers the period from the SpedFiscal's start date to its end date, and uses
     * the auxiliary-code flag worked out above.
     */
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
            // Own-note items take precedence over third-party items. If an item has neither, pes
            // and mod stay null and the appends below throw NullPointerException.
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
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // This always writes an empty field between the series and the document number.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so the product field is always empty here.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // The key is emitted only when its trimmed length is exactly 44. Any other length
            // leaves the field empty, but the untrimmed value is written when it passes.
            if (chave != null && chave.trim().length() == 44) {
                p.append(separator + chave);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E531");
            // Each person referenced by an E531 is queued once for a later 0150 register. The map
            // stops duplicates, and the list keeps first-seen order.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * Only the company and the final date are passed for the 1350 data.
     */
    private Bloco1 createBlock1350(SpedFiscal vo) {
        return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }

}
