/*
 * Registers or updates one local user on a remote server and stores the remote registration code
 * back on that user. registraAtualizaUsuario takes a timestamp, then builds a one-element list
 * describing the user's person data and the company's CNPJ. It serializes that list to hex-encoded
 * JSON and posts it. On success it writes the returned code and the timestamp onto the user. The
 * mapping methods copy person, complement, address, city and emails into new value objects field
 * by field.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import selverio.model.vo.Complemento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.touchcomp.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.hexadecimal.ToolHexString;
import com.touchcomp.basementortools.tools.json.ToolJson;
import com.touchcomp.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.touchcomp.touchvomodel.vo.vo.VOCidade;
import com.touchcomp.touchvomodel.vo.vo.VOComplemento;
import com.touchcomp.touchvomodel.vo.vo.VOEmailPessoa;
import com.touchcomp.touchvomodel.vo.vo.VOEndereco;
import com.touchcomp.touchvomodel.vo.vo.VOPessoa;
import com.touchcomp.touchvomodel.webservices.RequisicaoWebservice;
import com.touchcomp.touchvomodel.webservices.RespostaWebService;
import com.touchcomp.touchvomodel.webservices.touch.input.TEMPUsuario;
import com.touchcomp.touchvomodel.webservices.touch.output.TEMPRespostaUsuario;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;

public class AuxRegistraAtUsuario {

    private static final TLogger logger = TLogger.get(UtilityTicketChamadoTouch.class);
    private Integer VERSAO = 1;

    public void registraAtualizaUsuario(Usuario user, Empresa emp, String servidor) throws Exception {
        try {
            // Taken before the request, so the stored sync time marks when sending began, not when
            // the reply arrived.
            Date date = new Date();
            RequisicaoWebservice msg = getMsg(user, emp);
            RespostaWebService res = sendMessage(msg, servidor);
            updateAndProcess(date, res, user);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new Exception(ex);
        }
    }

    private void updateAndProcess(Date date, RespostaWebService res, Usuario user) throws Exception {
        // Status 0 means rejection and raises the server's message; other codes go on to parsing.
        if (res.getCodStatus() == 0) {
            throw new ExceptionService(res.getMensagem());
        }

        List<TEMPRespostaUsuario> data = ToolJson.readJsonList(ToolHexString.decodeToStr(res.getDetalhes()), TEMPRespostaUsuario.class);
        for (TEMPRespostaUsuario resp : data) {
            // Every returned entry must report 1. The first one that does not aborts with its
            // observations as the message, and values already set by earlier entries stay on the
            // user. Each successful entry overwrites the same user's code and time, so the last
            // one wins.
            if (resp.getInseridoAtSucesso() != null && resp.getInseridoAtSucesso() == (short) 1) {
                user.setCodigoRegistro(resp.getRegistroUsuarioTouch());
                user.setDataSincTouch(date);
            } else {
                throw new Exception(resp.getObservacoes());
            }
        }
    }

    private RequisicaoWebservice getMsg(Usuario user, Empresa emp) throws IOException, Exception {
        RequisicaoWebservice req = new RequisicaoWebservice();
        req.setVersao(VERSAO);
        req.setMensagem(ToolHexString.encodeToHex(ToolJson.toJson(getElementUser(user, emp))));
        return req;
    }

    /**
     * Returns a fixed-size one-element list from Arrays.asList, so the JSON payload is an array
     * holding one user.
     */
    public List<TEMPUsuario> getElementUser(Usuario user, Empresa empresa) {
        TEMPUsuario root = new TEMPUsuario();
        VOPessoa voUser = getVOPessoa(user.getUsuarioBasico().getPessoa());
        // The company's person and its complement must be present; a null anywhere in the chain
        // throws NullPointerException.
        String cnpj = empresa.getPessoa().getComplemento().getCnpj();

        root.setIdUsuarioLocal(user.getIdentificador());
        // The active flag is read from the user's person, not from the user itself.
        root.setAtivo(user.getUsuarioBasico().getPessoa().getAtivo());
        root.setCnpjsEmpresas(cnpj);
        root.setPessoa(voUser);
        return Arrays.asList(root);
    }

    /**
     * Sets the same fields as getElementUser but without the list wrapper, so the two must be
     * changed together.
     */
    public TEMPUsuario getElementUserUnique(Usuario user, Empresa empresa) {
        TEMPUsuario root = new TEMPUsuario();
        VOPessoa voUser = getVOPessoa(user.getUsuarioBasico().getPessoa());
        String cnpj = empresa.getPessoa().getComplemento().getCnpj();

        root.setIdUsuarioLocal(user.getIdentificador());
        root.setAtivo(user.getUsuarioBasico().getPessoa().getAtivo());
        root.setCnpjsEmpresas(cnpj);
        root.setPessoa(voUser);
        return root;
    }

    /**
     * Only name, trade name, complement and address are copied; other person fields are not sent.
     */
    public VOPessoa getVOPessoa(Pessoa pessoa) {
        VOPessoa ret = new VOPessoa();
        ret.setNome(pessoa.getNome());
        ret.setNomeFantasia(pessoa.getNomeFantasia());
        ret.setComplemento(getComplemento(pessoa.getComplemento()));
        ret.setEndereco(getEndereco(pessoa.getEndereco()));
        return ret;
    }

    /**
     * The address and its city must be non-null. Only the city's full IBGE code and description go
     * into a new city object.
     */
    private VOEndereco getEndereco(Endereco end) {
        VOEndereco root = new VOEndereco();
        root.setLogradouro(end.getLogradouro());
        root.setCep(end.getCep());
        root.setComplemento(end.getComplemento());
        root.setNumero(end.getNumero());
        root.setBairro(end.getBairro());
        VOCidade cidade = new VOCidade();
        cidade.setCodIbgeCompleto(end.getCidade().getCodIbgeCompleto());
        cidade.setDescricao(end.getCidade().getDescricao());
        root.setCidade(cidade);
        return root;
    }

    private VOComplemento getComplemento(Complemento complemento) {
        VOComplemento root = new VOComplemento();
        root.setFone1(complemento.getFone1());
        root.setFone2(complemento.getFone2());
        root.setCel1(complemento.getCel1());
        root.setCel2(complemento.getCel2());
        root.setFax1(complemento.getFax1());
        root.setFax2(complemento.getFax2());
        root.setCnpj(complemento.getCnpj());
        root.setInscEst(complemento.getInscEst());
        root.setDataNascimento(complemento.getDataNascimento());
        root.setSite(complemento.getSite());
        root.setEmailPrincipal(complemento.getEmailPrincipal());
        // Each email is copied with its active flag, description and address and appended to the
        // new complement's list. A null email collection on the source throws here.
        for (EmailPessoa emailPessoa : complemento.getEmails()) {
            VOEmailPessoa email = new VOEmailPessoa();
            email.setAtivo(emailPessoa.getAtivo());
            email.setDescricao(emailPessoa.getDescricao());
            email.setEmail(emailPessoa.getEmail());
            root.getEmails().add(email);
        }
        return root;
    }

    private RespostaWebService sendMessage(RequisicaoWebservice msg, String servidor) throws Exception {
        // Posts to the registration path under the same sync base as the reopen request.
        RespostaWebService resp = ToolRESTWebServiceClient.createServicePost(servidor, "/sync/tickets-atend-touch//registra-usuario", msg, RespostaWebService.class);
        return resp;
    }
}
