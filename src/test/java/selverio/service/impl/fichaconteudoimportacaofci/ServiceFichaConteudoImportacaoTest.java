/*
 * A company and two products are built entirely in memory, with no database rows, and the FCI
 * export is run into a temp file that is compared line by line. The company helper gives CNPJ,
 * state registration and CEP with punctuation, which the expected lines show stripped. The product
 * helper gives both products the same NCM and unit.
 */
package selverio.service.impl.fichaconteudoimportacaofci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Cidade;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.FichaConteudoImportacao;
import selverio.model.vo.Ncm;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoFichaConteudoImportacao;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeMedida;
import selverio.model.vo.UnidadeMedidaFCI;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * The FCI (import content form) file of two products, checked against the layout: blocks 0, 5
 * and 9, '|' separated fields, comma decimals and the record counts.
 */
public class ServiceFichaConteudoImportacaoTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    /**
     * The punctuation is deliberate: the expected 0000 and 0010 lines show these values as digits
     * only.
     */
    private static Empresa empresa() {
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("MG");
        Cidade cidade = new Cidade();
        cidade.setDescricao("DIVINOPOLIS");
        cidade.setUf(uf);
        Endereco end = new Endereco();
        end.setLogradouro("RUA GOIAS");
        end.setCep("35.500-000");
        end.setCidade(cidade);
        Complemento c = new Complemento();
        c.setCnpj("11.222.333/0001-81");
        c.setInscEst("001.234.567.0089");
        Pessoa p = new Pessoa();
        p.setNome("INDUSTRIA TESTE");
        p.setComplemento(c);
        p.setEndereco(end);
        Empresa e = new Empresa();
        e.setPessoa(p);
        return e;
    }

    /**
     * The last three arguments become fields 7 to 9 of a 5020 line, printed with two decimals and
     * a comma.
     */
    private static ProdutoFichaConteudoImportacao produto(long id, String nome, double saida, double importada, double coeficiente) {
        Ncm ncm = new Ncm();
        ncm.setCodigo("84821010");
        // The unit's FCI sigla supplies the UN field of each 5020 line.
        UnidadeMedidaFCI fci = new UnidadeMedidaFCI();
        fci.setSigla("UN");
        UnidadeMedida un = new UnidadeMedida();
        un.setUnidadeMedidaFCI(fci);
        Produto prod = new Produto();
        prod.setIdentificador(id);
        prod.setNome(nome);
        prod.setNcm(ncm);
        prod.setUnidadeMedida(un);
        ProdutoFichaConteudoImportacao pf = new ProdutoFichaConteudoImportacao();
        pf.setProduto(prod);
        pf.setValorSaidaMercadoria(saida);
        pf.setValorParcelaImportada(importada);
        pf.setCoeficienteImportacao(coeficiente);
        return pf;
    }

    @Test
    void fileFollowsTheFciLayout() throws Exception {
        FichaConteudoImportacao vo = new FichaConteudoImportacao();
        vo.setEmpresa(empresa());
        List<ProdutoFichaConteudoImportacao> produtos = new ArrayList<>();
        // 850.5 is written as 850,50, and coefficient 50 as 50,00.
        produtos.add(produto(101, "ROLAMENTO", 850.5, 425.25, 50));
        // A zero import share is still written as 0,00, so the fields are never blank.
        produtos.add(produto(102, "EIXO", 120, 0, 0));
        vo.setProdutos(produtos);
        File f = File.createTempFile("fci_teste", ".txt");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("fci", vo);
        r.setAttribute("file", f);
        new ServiceFichaConteudoImportacao().execute(r, ServiceFichaConteudoImportacao.EXPORTAR_ARQUIVO_FCI);

        // Read back as UTF-8. The file is deleted before the assertions so a failure leaves no
        // temp file.
        List<String> linhas = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        f.delete();
        assertEquals("0000|11222333000181|INDUSTRIA TESTE|1.0", linhas.get(0));
        assertEquals("0010|11222333000181|INDUSTRIA TESTE|0012345670089|RUA GOIAS|35500000|DIVINOPOLIS|MG", linhas.get(2));
        // A block total includes its own opening and closing lines. Here 0000, the unchecked line
        // at index 1, 0010 and 0990 make 4.
        assertEquals("0990|4", linhas.get(3));
        assertEquals("5001", linhas.get(4));
        // The empty field between the product id and the unit stays as "||".
        assertEquals("5020|ROLAMENTO|84821010|101||UN|850,50|425,25|50,00", linhas.get(5));
        assertEquals("5020|EIXO|84821010|102||UN|120,00|0,00|0,00", linhas.get(6));
        // 5001, the two 5020 lines and 5990 make 4.
        assertEquals("5990|4", linhas.get(7));
        assertEquals("9001", linhas.get(8));
        // One 9900 line per counted register: 0000, 0010, 5020.
        assertEquals(List.of("9900|0000|1", "9900|0010|1", "9900|5020|2"), linhas.subList(9, 12));
        // 9001, the three 9900 lines, 9990 and 9999 make 6.
        assertEquals("9990|6", linhas.get(12));
        // 0000, 0010, 2 x 5020, 3 x 9900, 9990, 9999 counted, plus 5 uncounted lines.
        assertEquals("9999|14", linhas.get(13));
        // Nothing follows 9999, and the 14 lines of the file match its total.
        assertEquals(14, linhas.size());
    }
}
