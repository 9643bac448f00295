/*
 * Fills a copy of a spreadsheet template for each supplier billing unit in a purchase quotation,
 * then either writes each workbook to a directory or emails it to that unit's addresses.
 * buildSheets parses the template bytes once per distinct unit and writes the supplier and
 * quotation header cells right away. buildData then lists the unit's quotation items down the
 * sheet, so buildSheets must run first to supply the map of workbooks. Cell positions come from
 * configuration entries looked up by key; each entry holds a 1-based line and column, a utilizar
 * flag that must equal 1, and a salto step between item rows. getRow and getCell only create rows
 * and cells that the template lacks.
 */
package selverio.service.impl.cotacaocompra;

import selverio.model.vo.ConfPlanilhaExcelCotCompra;
import selverio.model.vo.ConfPlanilhaExcelCotCompraItem;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.email.ToolSendEmail;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import contatocore.util.UtilObservacoes;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionService;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Package-private helper with no fields; every method works only on its arguments, so separate
 * calls share no state.
 */
class UtilGerarPlanilhaCotacaoModelo {

    /**
     * Saves one .xls file per supplier unit into the directory caminhoAquivos. Any Throwable,
     * including the ExceptionService raised here for an empty map, is wrapped again with the
     * prefix "Erro ao gerar as planilhas." followed by a newline and the original message.
     */
    public void exportarPlanilhaExcelFornecedores(CotacaoCompra cotacaoCompra, String caminhoAquivos, ConfPlanilhaExcelCotCompra modeloPlanilha)
            throws ExceptionService {
        try {
            HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets = buildSheets(modeloPlanilha, cotacaoCompra);

            // An empty map means no item had any supplier entry, so there is nothing to write.
            if ((sheets == null) || (sheets.isEmpty())) {
                throw new ExceptionService("Não foi possível gerar a planilha, pois não existe fornecedor informado para os itens!");
            }

            buildData(sheets, modeloPlanilha, cotacaoCompra);

            flushDataSheets(sheets, caminhoAquivos);
        } catch (Throwable ex) {
            throw new ExceptionService("Erro ao gerar as planilhas.\n" + ex.getMessage(), ex);
        }
    }

    /**
     * Same workbook building as the file-writing overload, but sends each workbook by email
     * instead. There is no empty check here: with no supplier units the loop in sendEmails simply
     * sends nothing and no error is raised.
     */
    public void exportarPlanilhaExcelFornecedores(CotacaoCompra cotacaoCompra, HashMap<UnidadeFatFornecedor, HashSet<String>> emails, ModeloEmail modeloEmail, ServidorEmail servidorEmail, ConfPlanilhaExcelCotCompra modeloPlanilha)
            throws ExceptionService {
        try {
            HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets = buildSheets(modeloPlanilha, cotacaoCompra);

            buildData(sheets, modeloPlanilha, cotacaoCompra);

            sendEmails(sheets, emails, modeloEmail, servidorEmail, cotacaoCompra);
        } catch (Throwable ex) {
            throw new ExceptionService("Erro ao gerar as planilhas.\n" + ex.getMessage(), ex);
        }
    }

    /**
     * Walks every item and every supplier entry, creating a workbook the first time a billing unit
     * is seen. Units that are equal as HashMap keys share one workbook, so a unit quoted on five
     * items gets one sheet and one header fill. Header cells are filled here, at creation, so
     * later loops only need to write item rows.
     */
    private HashMap<UnidadeFatFornecedor, HSSFWorkbook> buildSheets(ConfPlanilhaExcelCotCompra modeloPlanilha, CotacaoCompra cotacao) throws IOException {
        HashMap<UnidadeFatFornecedor, HSSFWorkbook> hashMap = new HashMap<>();
        for (ItemCotacaoCompra itemCotacaoCompra : cotacao.getItensCotacaoCompra()) {
            for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
                HSSFWorkbook book = hashMap.get(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor());
                if (book == null) {
                    book = getSheetFile(modeloPlanilha, fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor());
                    hashMap.put(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor(), book);
                    // Runs only on the first sighting of the unit, so the supplier and quotation
                    // header is written exactly once per workbook.
                    buildDataFornecedorCotacao(book, cotacao, fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor(), modeloPlanilha);
                }
            }
        }
        return hashMap;
    }

    /**
     * Parses the stored template bytes into a new workbook on every call. Because each unit gets
     * its own parsed copy, cells written for one supplier never appear in another supplier's file.
     */
    private static HSSFWorkbook getSheetFile(ConfPlanilhaExcelCotCompra modeloPlanilha, UnidadeFatFornecedor fornecedor) throws FileNotFoundException, IOException {
        POIFSFileSystem myFileSystem = new POIFSFileSystem(new ByteArrayInputStream(modeloPlanilha.getArquivoPlanilha()));

        HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
        return myWorkBook;
    }

    /**
     * Looks up each column configuration once, outside the supplier loop, then fills one block of
     * rows per supplier unit. A key missing from the configuration yields null, and that field is
     * skipped for every item.
     */
    private void buildData(HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets, ConfPlanilhaExcelCotCompra modeloPlanilha, CotacaoCompra cotacao)
            throws ExceptionService {
        Set<UnidadeFatFornecedor> unidades = sheets.keySet();
        ConfPlanilhaExcelCotCompraItem codAuxProdutoConf = getItem(modeloPlanilha.getItensConf(), "cod_auxiliar_produto");
        ConfPlanilhaExcelCotCompraItem idProdutoConf = getItem(modeloPlanilha.getItensConf(), "id_produto");
        ConfPlanilhaExcelCotCompraItem nomeProdutoConf = getItem(modeloPlanilha.getItensConf(), "nome_produto");
        ConfPlanilhaExcelCotCompraItem unidMedProdConf = getItem(modeloPlanilha.getItensConf(), "unidade_med_produto");
        ConfPlanilhaExcelCotCompraItem quantidadeProdConf = getItem(modeloPlanilha.getItensConf(), "quantidade");
        ConfPlanilhaExcelCotCompraItem observacaoItem = getItem(modeloPlanilha.getItensConf(), "observacao");
        ConfPlanilhaExcelCotCompraItem observacaoProduto = getItem(modeloPlanilha.getItensConf(), "observacao_produto");
        ConfPlanilhaExcelCotCompraItem codCentroCusto = getItem(modeloPlanilha.getItensConf(), "cod_centro_custo");
        ConfPlanilhaExcelCotCompraItem centroCusto = getItem(modeloPlanilha.getItensConf(), "centro_custo");
        ConfPlanilhaExcelCotCompraItem idFabricante = getItem(modeloPlanilha.getItensConf(), "id_fabricante");
        ConfPlanilhaExcelCotCompraItem nomeFabricante = getItem(modeloPlanilha.getItensConf(), "nome_fabricante");
        ConfPlanilhaExcelCotCompraItem idGradeCor = getItem(modeloPlanilha.getItensConf(), "id_grade_cor");
        ConfPlanilhaExcelCotCompraItem nomeGradeCor = getItem(modeloPlanilha.getItensConf(), "nome_grade_cor");
        ConfPlanilhaExcelCotCompraItem nomeAuxProdutoConf = getItem(modeloPlanilha.getItensConf(), "nome_aux_produto");

        // The row counters below are declared inside this loop, so each supplier's workbook starts
        // listing items at the configured line again.
        for (UnidadeFatFornecedor forn : unidades) {
            List<ItemCotacaoCompra> itens = getAllItensFornecedor(cotacao, forn);
            HSSFWorkbook book = sheets.get(forn);

            HSSFSheet sheet = book.getSheetAt(0);
            // Configured lines are 1-based and POI rows are 0-based, hence the minus one. The 0
            // fallback is never used for writing, because every write below also requires the
            // entry to be non-null.
            int codAuxLinha = codAuxProdutoConf != null ? codAuxProdutoConf.getLinha() - 1 : 0;
            int idProdLinha = idProdutoConf != null ? idProdutoConf.getLinha() - 1 : 0;
            int nomeProdLinha = nomeProdutoConf != null ? nomeProdutoConf.getLinha() - 1 : 0;
            int unidMedProdLinha = unidMedProdConf != null ? unidMedProdConf.getLinha() - 1 : 0;
            int quantidadeProdLinha = quantidadeProdConf != null ? quantidadeProdConf.getLinha() - 1 : 0;
            int observacaoProdutoLinha = observacaoProduto != null ? observacaoProduto.getLinha() - 1 : 0;
            int observacaoItemLinha = observacaoItem != null ? observacaoItem.getLinha() - 1 : 0;
            int centroCustoLinha = centroCusto != null ? centroCusto.getLinha() - 1 : 0;
            int codCentroCustoLinha = codCentroCusto != null ? codCentroCusto.getLinha() - 1 : 0;
            int idFabricanteLinha = idFabricante != null ? idFabricante.getLinha() - 1 : 0;
            int nomeFabricanteLinha = nomeFabricante != null ? nomeFabricante.getLinha() - 1 : 0;
            int idGradeCorLinha = idGradeCor != null ? idGradeCor.getLinha() - 1 : 0;
            int nomeGradeCorLinha = nomeGradeCor != null ? nomeGradeCor.getLinha() - 1 : 0;
            int nomeAuxLinha = nomeAuxProdutoConf != null ? nomeAuxProdutoConf.getLinha() - 1 : 0;

            // Each field keeps its own row counter and moves it forward by its own salto after
            // writing. Example: linha 10 and salto 2 put three items in POI rows 9, 11 and 13,
            // which are sheet rows 10, 12 and 14. A field whose entry is absent or whose utilizar
            // is not 1 leaves its counter untouched.
            for (ItemCotacaoCompra itemCotacao : itens) {
                if ((idProdutoConf != null) && (idProdutoConf.getUtilizar() != null) && (idProdutoConf.getUtilizar() == 1)) {
                    // Columns are 1-based in the configuration as well; column 1 becomes POI index
                    // 0.
                    int column = idProdutoConf.getColuna() - 1;
                    HSSFRow row = getRow(idProdLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getProdutoGrade().getProduto().getIdentificador().longValue());
                    idProdLinha += idProdutoConf.getSalto();
                }

                if ((codAuxProdutoConf != null) && (codAuxProdutoConf.getUtilizar() != null) && (codAuxProdutoConf.getUtilizar() == 1)) {
                    int column = codAuxProdutoConf.getColuna() - 1;
                    HSSFRow row = getRow(codAuxLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getProdutoGrade().getProduto().getCodigoAuxiliar());
                    codAuxLinha += codAuxProdutoConf.getSalto();
                }

                if ((idFabricante != null) && (idFabricante.getUtilizar() != null) && (idFabricante.getUtilizar() == 1)) {
                    int column = idFabricante.getColuna() - 1;
                    HSSFRow row = getRow(idFabricanteLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getProdutoGrade().getProduto().getFabricante().getIdentificador().longValue());
                    idFabricanteLinha += idFabricante.getSalto();
                }

                if ((nomeFabricante != null) && (nomeFabricante.getUtilizar() != null) && (nomeFabricante.getUtilizar() == 1)) {
                    int column = nomeFabricante.getColuna() - 1;
                    HSSFRow row = getRow(nomeFabricanteLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getProdutoGrade().getProduto().getFabricante().getNome());
                    nomeFabricanteLinha += nomeFabricante.getSalto();
                }

                if ((nomeProdutoConf != null) && (nomeProdutoConf.getUtilizar() != null) && (nomeProdutoConf.getUtilizar() == 1)) {
                    int column = nomeProdutoConf.getColuna() - 1;
                    HSSFRow row = getRow(nomeProdLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getProdutoGrade().getProduto().getNome());
                    nomeProdLinha += nomeProdutoConf.getSalto();
                }
                if ((quantidadeProdConf != null) && (quantidadeProdConf.getUtilizar() != null) && (quantidadeProdConf.getUtilizar() == 1)) {
                    int column = quantidadeProdConf.getColuna() - 1;
                    HSSFRow row = getRow(quantidadeProdLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    // The quantity is written as a numeric cell, so the template's number format
                    // applies to it.
                    cell.setCellValue(itemCotacao.getQuantidade().doubleValue());
                    quantidadeProdLinha += quantidadeProdConf.getSalto();
                }
                if ((unidMedProdConf != null) && (unidMedProdConf.getUtilizar() != null) && (unidMedProdConf.getUtilizar() == 1)) {
                    int column = unidMedProdConf.getColuna() - 1;
                    HSSFRow row = getRow(unidMedProdLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getUnidadeMedida().getSigla());
                    unidMedProdLinha += unidMedProdConf.getSalto();
                }
                if ((observacaoProduto != null) && (observacaoProduto.getUtilizar() != null) && (observacaoProduto.getUtilizar() == 1)) {
                    int column = observacaoProduto.getColuna() - 1;
                    HSSFRow row = getRow(observacaoProdutoLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getProdutoGrade().getProduto().getObservacao());
                    observacaoProdutoLinha += observacaoProduto.getSalto();
                }
                if ((observacaoItem != null) && (observacaoItem.getUtilizar() != null) && (observacaoItem.getUtilizar() == 1)) {
                    int column = observacaoItem.getColuna() - 1;
                    HSSFRow row = getRow(observacaoItemLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getObservacao());
                    observacaoItemLinha += observacaoItem.getSalto();
                }
                // A missing cost center stops the whole export with an ExceptionService naming the
                // product, even if earlier items and suppliers were already filled.
                if ((centroCusto != null) && (centroCusto.getUtilizar() != null) && (centroCusto.getUtilizar() == 1)) {
                    if (itemCotacao.getCentroCustoReq() == null) {
                        throw new ExceptionService("Centro de custo nao informado no item " + itemCotacao.getGradeCor().getProdutoGrade().getProduto());
                    }
                    int column = centroCusto.getColuna() - 1;
                    HSSFRow row = getRow(centroCustoLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getCentroCustoReq().getNome());
                    centroCustoLinha += centroCusto.getSalto();
                }
                // Same check as the cost center name, so either field alone is enough to require a
                // cost center on every listed item.
                if ((codCentroCusto != null) && (codCentroCusto.getUtilizar() != null) && (codCentroCusto.getUtilizar() == 1)) {
                    if (itemCotacao.getCentroCustoReq() == null) {
                        throw new ExceptionService("Centro de custo nao informado no item " + itemCotacao.getGradeCor().getProdutoGrade().getProduto());
                    }
                    int column = codCentroCusto.getColuna() - 1;
                    HSSFRow row = getRow(codCentroCustoLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getCentroCustoReq().getCodigo());
                    codCentroCustoLinha += codCentroCusto.getSalto();
                }
                if ((idGradeCor != null) && (idGradeCor.getUtilizar() != null) && (idGradeCor.getUtilizar() == 1)) {
                    int column = idGradeCor.getColuna() - 1;
                    HSSFRow row = getRow(idGradeCorLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getIdentificador().longValue());
                    idGradeCorLinha += idGradeCor.getSalto();
                }

                if ((nomeGradeCor != null) && (nomeGradeCor.getUtilizar() != null) && (nomeGradeCor.getUtilizar() == 1)) {
                    int column = nomeGradeCor.getColuna() - 1;
                    HSSFRow row = getRow(nomeGradeCorLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getCor().getNome());
                    nomeGradeCorLinha += nomeGradeCor.getSalto();
                }

                if ((nomeAuxProdutoConf != null) && (nomeAuxProdutoConf.getUtilizar() != null) && (nomeAuxProdutoConf.getUtilizar() == 1)) {
                    int column = nomeAuxProdutoConf.getColuna() - 1;
                    HSSFRow row = getRow(nomeAuxLinha, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(itemCotacao.getGradeCor().getProdutoGrade().getProduto().getNomeAuxiliar());
                    nomeAuxLinha += nomeAuxProdutoConf.getSalto();
                }
            }
        }
    }

    /**
     * Header cells for one supplier unit, always on the first sheet of the template.
     */
    private void buildDataFornecedorCotacao(HSSFWorkbook book, CotacaoCompra cotacao, UnidadeFatFornecedor fornecedor, ConfPlanilhaExcelCotCompra modeloPlanilha) {
        HSSFSheet sheet = book.getSheetAt(0);
        putDataFornecedor(fornecedor, sheet, modeloPlanilha);
        putDataCotacao(cotacao, sheet, modeloPlanilha);
    }

    /**
     * Linear search that compares keys ignoring case and returns the first match, so a duplicated
     * key only ever uses its first entry. Returns null when no entry has the key, and callers
     * treat null as "do not fill".
     */
    private ConfPlanilhaExcelCotCompraItem getItem(List<ConfPlanilhaExcelCotCompraItem> itens, String key) {
        for (ConfPlanilhaExcelCotCompraItem item : itens) {
            if (item.getChave().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Writes one file per unit into the directory path. FileOutputStream replaces a file that
     * already has the same name, and the directory must already exist.
     */
    private void flushDataSheets(HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets, String path)
            throws IOException {
        Set<UnidadeFatFornecedor> keys = sheets.keySet();
        for (UnidadeFatFornecedor unidade : keys) {
            HSSFWorkbook book = sheets.get(unidade);
            FileOutputStream outfile = new FileOutputStream(getFile(path, unidade));
            book.write(outfile);
            outfile.flush();
            outfile.close();
        }
    }

    /**
     * Builds "<path>/<id> - <name>.xls" with spaces in the name turned into underscores before
     * ToolString.clearSpecialCharacXML is applied. Example: unit 7 with supplier name "Alfa Beta"
     * gives the text "7 - Alfa_Beta" before that cleanup.
     */
    private static String getFile(String file, UnidadeFatFornecedor fornecedor) {
        return file + File.separator + ToolString.clearSpecialCharacXML(fornecedor.getIdentificador() + " - " + fornecedor.getFornecedor().getPessoa().getNome().replace("\\\\", "").replace("/", "").replace(" ", "_")) + ".xls";
    }

    /**
     * Writes single-cell supplier fields at fixed positions; unlike the item fields these do not
     * use salto. A field is written only when its key exists and utilizar equals 1.
     */
    private void putDataFornecedor(UnidadeFatFornecedor unid, HSSFSheet sheet, ConfPlanilhaExcelCotCompra modeloPlanilha) {
        Fornecedor fornecedor = unid.getFornecedor();
        ConfPlanilhaExcelCotCompraItem item = getItem(modeloPlanilha.getItensConf(), "codigo_fornecedor");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(unid.getIdentificador().longValue());
        }
        item = getItem(modeloPlanilha.getItensConf(), "nome_fornecedor");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(fornecedor.getPessoa().getNome());
        }
        item = getItem(modeloPlanilha.getItensConf(), "insc_est_fornecedor");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(fornecedor.getPessoa().getComplemento().getInscEst());
        }
        item = getItem(modeloPlanilha.getItensConf(), "endereco_fornecedor");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            // Joins the street with number, complement and district, each preceded by ", " and
            // skipped when null or blank. Example: "Rua X", "12", blank, "Centro" gives "Rua X,
            // 12, Centro".
            String endereco = "";
            endereco += fornecedor.getPessoa().getEndereco().getLogradouro();
            if ((fornecedor.getPessoa().getEndereco().getNumero() != null) && (fornecedor.getPessoa().getEndereco().getNumero().trim().length() > 0)) {
                endereco += ", ";
                endereco += fornecedor.getPessoa().getEndereco().getNumero();
            }
            if ((fornecedor.getPessoa().getEndereco().getComplemento() != null) && (fornecedor.getPessoa().getEndereco().getComplemento().trim().length() > 0)) {
                endereco += ", ";
                endereco += fornecedor.getPessoa().getEndereco().getComplemento();
            }
            if ((fornecedor.getPessoa().getEndereco().getBairro() != null) && (fornecedor.getPessoa().getEndereco().getBairro().trim().length() > 0)) {
                endereco += ", ";
                endereco += fornecedor.getPessoa().getEndereco().getBairro();
            }
            cell.setCellValue(endereco);
        }
        item = getItem(modeloPlanilha.getItensConf(), "cidade_fornecedor");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(fornecedor.getPessoa().getEndereco().getCidade().getDescricao());
        }
        item = getItem(modeloPlanilha.getItensConf(), "email_fornecedor");
        // Uses the first e-mail marked for quotation data. When none is marked, the template cell
        // is left as it was.
        EmailPessoa email = getEmailCotacao(fornecedor.getPessoa().getComplemento().getEmails());
        if ((item != null) && (item.getUtilizar() == 1) && (email != null)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(email.getEmail());
        }
        item = getItem(modeloPlanilha.getItensConf(), "fone_fornecedor");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(fornecedor.getPessoa().getComplemento().getFone1());
        }
        item = getItem(modeloPlanilha.getItensConf(), "uf_fornecedor");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(fornecedor.getPessoa().getEndereco().getCidade().getUf().getSigla());
        }
        item = getItem(modeloPlanilha.getItensConf(), "cnpj_fornecedor");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(fornecedor.getPessoa().getComplemento().getCnpj());
        }
    }

    /**
     * Writes the quotation header: code, date, buyer name, buyer e-mail and buyer phone, all at
     * fixed positions.
     */
    private void putDataCotacao(CotacaoCompra cotacao, HSSFSheet sheet, ConfPlanilhaExcelCotCompra modeloPlanilha) {
        ConfPlanilhaExcelCotCompraItem item = getItem(modeloPlanilha.getItensConf(), "codigo_cotacao");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(cotacao.getIdentificador().longValue());
        }
        item = getItem(modeloPlanilha.getItensConf(), "data_cotacao");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            // The date goes through POI's setCellValue overload for the value's type, so the cell
            // shows it only as the template's format for that cell allows.
            cell.setCellValue(cotacao.getDataCotacaoCompra());
        }
        item = getItem(modeloPlanilha.getItensConf(), "nome_usuario");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(cotacao.getUsuarioComprador().getUsuarioBasico().getPessoa().getNome());
        }
        item = getItem(modeloPlanilha.getItensConf(), "email_usuario");
        // The buyer's address uses the same rule as the supplier's: the first one flagged for
        // quotation data, or nothing.
        EmailPessoa email = getEmailCotacao(cotacao.getUsuarioComprador().getUsuarioBasico().getPessoa().getComplemento().getEmails());
        if ((item != null) && (item.getUtilizar() == 1) && (email != null)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(email.getEmail());
        }
        item = getItem(modeloPlanilha.getItensConf(), "fone_usuario");
        if ((item != null) && (item.getUtilizar() == 1)) {
            HSSFRow row = getRow(item.getLinha() - 1, sheet);
            HSSFCell cell = getCell(item.getColuna() - 1, row);
            cell.setCellValue(cotacao.getUsuarioComprador().getUsuarioBasico().getPessoa().getComplemento().getFone1());
        }
    }

    /**
     * Collects the items that list this unit among their suppliers. An item is added once for each
     * matching supplier entry, so two entries for the same unit on one item list that item twice.
     */
    private List getAllItensFornecedor(CotacaoCompra cotacao, UnidadeFatFornecedor fornecedor) {
        LinkedList itens = new LinkedList<>();
        for (ItemCotacaoCompra item : cotacao.getItensCotacaoCompra()) {
            for (FornecedorItemCotacaoCompra fornItemCompra : item.getFornecedoresItemCotacaoCompra()) {
                if (fornItemCompra.getUnidadeFaturamentoFornecedor().equals(fornecedor)) {
                    itens.add(item);
                }
            }
        }
        // Sorts by product name with String.compareTo, which is case-sensitive: "Zeta" comes
        // before "alfa" because uppercase letters sort before lowercase. Rows therefore follow
        // product name order, not the quotation's item order.
        Collections.sort(itens, new Comparator() {

            public int compare(Object o1, Object o2) {
                ItemCotacaoCompra f1 = (ItemCotacaoCompra) o1;
                ItemCotacaoCompra f2 = (ItemCotacaoCompra) o2;
                return f1.getGradeCor().getProdutoGrade().getProduto().getNome().compareTo(f2.getGradeCor().getProdutoGrade().getProduto().getNome());
            }
        });
        return itens;
    }

    /**
     * Returns the first address whose enviarDadosCotacao equals 1, or null when none does or the
     * list is empty.
     */
    private EmailPessoa getEmailCotacao(List<EmailPessoa> emails) {
        for (EmailPessoa em : emails) {
            if ((em.getEnviarDadosCotacao() != null) && (em.getEnviarDadosCotacao() == 1)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Only units that have an entry in the emails map get a message; the others are skipped
     * without error. The server's copy address is added straight into the caller's set for that
     * unit, so the set holds it after the call.
     */
    private void sendEmails(HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets, HashMap<UnidadeFatFornecedor, HashSet<String>> emails, ModeloEmail modeloEmail, ServidorEmail servidorEmail, CotacaoCompra cotacaoCompra) throws ExceptionService {
        for (UnidadeFatFornecedor unidadeFatFornecedor : sheets.keySet()) {
            if (emails.get(unidadeFatFornecedor) != null) {
                HashSet<String> listaEmail = emails.get(unidadeFatFornecedor);
                if (ToolMethods.isStrWithData(servidorEmail.getEmailCopia())) {
                    listaEmail.add(servidorEmail.getEmailCopia());
                }
                sendEmail(unidadeFatFornecedor, listaEmail, sheets.get(unidadeFatFornecedor), modeloEmail, servidorEmail, cotacaoCompra, cotacaoCompra.getUsuarioComprador());
            }

        }
    }

    /**
     * Any failure while building or sending the message is wrapped in ExceptionService, which ends
     * the loop in sendEmails, so later units get no message.
     */
    private void sendEmail(UnidadeFatFornecedor unidadeFatFornecedor, HashSet<String> emails, HSSFWorkbook hssfWorkbook, ModeloEmail modeloEmail, ServidorEmail servidorEmail, CotacaoCompra cotacaoCompra, Usuario user) throws ExceptionService {
        try {
            ToolSendEmail.sendEmailWithException(buildEmail(unidadeFatFornecedor, emails, hssfWorkbook.getSheetAt(0), modeloEmail, servidorEmail, cotacaoCompra, user));
        } catch (Exception ex) {
            throw new ExceptionService(ex);
        }
    }

    /**
     * Assembles one message per unit: subject from the e-mail template, body from the template
     * text with tokens filled, the supplier's name as description and the buyer's corrected name
     * as sender.
     */
    private Email buildEmail(UnidadeFatFornecedor unidadeFatFornecedor, HashSet<String> emails, HSSFSheet sheet, ModeloEmail modeloEmail, ServidorEmail servidorEmail, CotacaoCompra cotacaoCompra, Usuario user) throws ExceptionService {

        try {
            Email ret = new Email(false);
            ret.setAssunto(modeloEmail.getTituloEmail());
            // The template bytes become text with the platform default charset. Tokens are filled
            // from the first supplier entry found for this unit, so values that differ between
            // that unit's items come from whichever item is checked first.
            ret.setCorpoMensagem(UtilObservacoes.fillTokens(new String(modeloEmail.getModelo()), getFornecedorItemCotacaoCompra(cotacaoCompra, unidadeFatFornecedor)));
            ret.setDescricao(unidadeFatFornecedor.getFornecedor().getPessoa().getNome());
            ret.addDestinatarios(emails.toArray(new String[]{}));
            ret.setRemetente(ToolString.corrigeNome(user.getUsuarioBasico().getPessoa().getNome()));
            // Server settings are copied field by field from the stored e-mail server record into
            // the e-mail tool's own server type.
            ret.setServidor(new Email.ServidorEmail(servidorEmail.getServidor(), servidorEmail.getServidorImap(), servidorEmail.getServidorPop(), servidorEmail.getEmail(), servidorEmail.getSenha(), servidorEmail.getPortaEmail(), servidorEmail.getNaoAutenticarEmail(), servidorEmail.getLogin(), servidorEmail.getServerProperties(), servidorEmail.getGerarArquivoExtensaoEml(), servidorEmail.getDebugServer()));
            ret.setZiparAnexos(false);
            // Attachments are sent as they are, not zipped, so the supplier receives the .xls file
            // itself.
            ret.addAnexos(getAnexos(sheet, unidadeFatFornecedor));
            return ret;
        } catch (IllegalAccessException ex) {
            throw new ExceptionService("Erro ao popular os tokens do corpo do email: " + ex.getMessage());
        } catch (ClassNotFoundException ex) {
            throw new ExceptionService("Erro ao popular os tokens do corpo do email: " + ex.getMessage());
        } catch (InvocationTargetException ex) {
            throw new ExceptionService("Erro ao popular os tokens do corpo do email: " + ex.getMessage());
        }
    }

    /**
     * Writes the whole workbook to a temporary file and returns it as the only attachment in the
     * list.
     */
    private List<File> getAnexos(HSSFSheet sheet, UnidadeFatFornecedor unidadeFatFornecedor) throws ExceptionService {
        List<File> anexos = new ArrayList<>();
        try {
            // The temp file prefix is the unit identifier, a dash and the supplier's name without
            // path separators. The JDK requires a prefix of at least three characters.
            File anexo = File.createTempFile(unidadeFatFornecedor.getIdentificador() + " - " + unidadeFatFornecedor.getFornecedor().getPessoa().getNome().replace("\\", "").replace("/", ""), ".xls");
            // getWorkbook returns the workbook that owns the sheet, so every sheet of the template
            // is written, not only the first one.
            FileOutputStream outfile = new FileOutputStream(anexo);
            sheet.getWorkbook().write(outfile);
            outfile.flush();
            outfile.close();
            anexos.add(anexo);
            return anexos;
        } catch (Exception ex) {
            throw new ExceptionService(ex);
        }
    }

    /**
     * Matches by identificador rather than by object equality, and returns the first hit in item
     * order. Returns null when no item lists the unit.
     */
    private FornecedorItemCotacaoCompra getFornecedorItemCotacaoCompra(CotacaoCompra cotacaoCompra, UnidadeFatFornecedor unidadeFatFornecedor) {
        for (ItemCotacaoCompra itemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
            for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
                if (fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getIdentificador().equals(unidadeFatFornecedor.getIdentificador())) {
                    return fornecedorItemCotacaoCompra;
                }
            }
        }
        return null;
    }

    /**
     * Reuses the template's existing row when there is one, so its cells and formatting stay; a
     * new row is created only where the template has none.
     */
    private HSSFRow getRow(int linha, HSSFSheet sheet) {
        HSSFRow row = sheet.getRow(linha);
        if (row == null) {
            row = sheet.createRow(linha);
        }
        return row;
    }

    /**
     * Same get-or-create rule for cells, so template cell styles stay in place and only the value
     * is replaced.
     */
    private HSSFCell getCell(int coluna, HSSFRow row) {
        HSSFCell cell = row.getCell(coluna);
        if (cell == null) {
            cell = row.createCell(coluna);
        }
        return cell;
    }
}
