/*
 * Service entry point for importing people from spreadsheet rows. It reads the "objects" row list
 * and the "empresa" from the request and hands both to a new UtilityMigracaoPessoa, returning that
 * class's result text.
 */
package selverio.service.impl.colaborador.migracao;

import selverio.model.vo.Empresa;

import java.util.List;
import java.util.Objects;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionImportacaoBI;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceMigracaoDados extends CoreService {

    public static final String CRIAR_PESSOA_VIA_EXCEL = "criarPessoaViaExcel";

    public String criarPessoaViaExcel(CoreRequestContext request) throws ExceptionImportacaoBI, ExceptionService, ExceptionDatabase {
        List<Objects> objetos = (List<Objects>) request.getAttribute("objects");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return new UtilityMigracaoPessoa().migrarPessoas(objetos, empresa);
    }

}
