/*
 * Exposes Serasa operations as methods that take a request context, read typed attributes from it
 * and delegate. The three searches pass DATA_INICIAL and DATA_FINAL to the Serasa DAO and return
 * its titles unchanged. The three file builders pass ARQUIVO_SERASA or ARQUIVO, plus CAMINHO, to
 * static utility classes. Each string constant equals one method's name.
 */
package selverio.service.impl.arquivoserasa;

import selverio.model.vo.ArquivoSerasa;
import selverio.model.vo.TituloArquivoSerasa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceArquivoSerasa extends CoreService {

    public static final String PESQUISAR_TITULO_EMITIDOS = "pesquisarTituloEmitidos";
    public static final String PESQUISAR_TITULO_PAGOS = "pesquisarTituloPagos";
    public static final String PESQUISAR_TITULO_ALTERADOS = "pesquisarTituloAlterados";
    public static final String CRIAR_ARQUIVO_SERASA = "criarArquivoSerasa";
    public static final String CRIAR_ARQUIVO_DADOS_CADASTRAIS = "criarArquivoDadosCadastrais";
    public static final String CRIAR_ARQUIVO_SERASA_CONCILIACAO = "criarArquivoSerasaConciliacao";

    /**
     * Attributes are cast without checks, so a value of another type under these keys raises
     * ClassCastException; the dates are forwarded as given.
     */
    public List<TituloArquivoSerasa> pesquisarTituloEmitidos(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) request.getAttribute("DATA_FINAL");
        return CoreDAOFactory.getInstance().getDAOArquivoSerasa().pesquisarTituloEmitidos(dataInicial, dataFinal);
    }

    public List<TituloArquivoSerasa> pesquisarTituloPagos(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) request.getAttribute("DATA_FINAL");
        return CoreDAOFactory.getInstance().getDAOArquivoSerasa().pesquisarTituloPagos(dataInicial, dataFinal);
    }

    public List<TituloArquivoSerasa> pesquisarTituloAlterados(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) request.getAttribute("DATA_FINAL");
        return CoreDAOFactory.getInstance().getDAOArquivoSerasa().pesquisarTituloAlterados(dataInicial, dataFinal);
    }

    public void criarArquivoSerasa(CoreRequestContext request) throws FileNotFoundException {
        ArquivoSerasa arquivoSerasa = (ArquivoSerasa) request.getAttribute("ARQUIVO_SERASA");
        File caminho = (File) request.getAttribute("CAMINHO");
        UtilCriarArquivoSerasa.criarArquivoSerasa(arquivoSerasa, caminho);
    }
    
    /**
     * CAMINHO is used by the delegate as the directory in which two XML files are written; the
     * Exception it declares passes straight through.
     */
    public void criarArquivoDadosCadastrais(CoreRequestContext request) throws Exception {
        ArquivoSerasa arquivoSerasa = (ArquivoSerasa) request.getAttribute("ARQUIVO_SERASA");
        File caminho = (File) request.getAttribute("CAMINHO");
        UtilCriarArquivoDadosCadastrais.criarArquivoDadosCadastrais(arquivoSerasa, caminho);
    }

    /**
     * Unlike the other builders, this one takes an existing File under ARQUIVO rather than an
     * ArquivoSerasa; I/O errors from the delegate propagate to the caller.
     */
    public void criarArquivoSerasaConciliacao(CoreRequestContext request) throws FileNotFoundException, IOException {
        File arquivo = (File) request.getAttribute("ARQUIVO");
        File caminho = (File) request.getAttribute("CAMINHO");
        UtilCriarArquivoSerasaConciliacao.criarArquivoSerasaConciliacao(arquivo, caminho);
    }
}
