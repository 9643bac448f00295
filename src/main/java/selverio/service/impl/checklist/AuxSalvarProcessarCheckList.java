/*
 * Saves a checklist with its item photos, then generates CRM relationship records for items whose
 * chosen option asks for one. Items are saved one by one, each item's photos are stored through
 * the binary-file service under the saved item's id, and the checklist is saved last.
 * Relationships are grouped by user and sector in the checklist's relacionamentosGerados list.
 * Each qualifying item adds a task to a matching relationship or to a new one, and the
 * relationship's subject is rebuilt from all its tasks.
 */
package selverio.service.impl.checklist;

import selverio.model.vo.CheckList;
import selverio.model.vo.CheckListItem;
import selverio.model.vo.EmailEnviadoRelPessoa;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RelacionamentoPessoa;
import selverio.model.vo.RelacionamentoPessoaItem;
import selverio.model.vo.SetorUsuario;
import selverio.model.vo.Usuario;
import meldezo.vo.ArqFotosItemCheckList;
import com.touchcomp.basementorbinary.service.impl.arqfotositemchecklist.ServiceBinaryArqFotosItemCheckListImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

class AuxSalvarProcessarCheckList {

    public AuxSalvarProcessarCheckList() {
    }

    /**
     * imagens maps each CheckListItem of ch to its list of photos. Any exception raised along the
     * way is printed and rethrown wrapped in ExceptionService.
     */
    CheckList doIt(CheckList ch, HashMap imagens) throws ExceptionService {
        try {
            ch = salvarCheckImages(ch, imagens);
            // The list is taken from the checklist returned by the save, so new relationships are
            // added to the list held by the saved instance.
            List<RelacionamentoPessoa> rel = ch.getRelacionamentosGerados();
            for (CheckListItem item : ch.getItensCheckList()) {
                if (item.getModeloCheckListItOpcao().getOpcaoCheckList().getGerarCRM() == 1) {
                    gerarCrm(item, rel, ch);
                }
            }
            return ch;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ExceptionService(ex);
        }
    }

    /**
     * If either the user or the sector is null, the search is skipped and each qualifying item
     * gets its own new relationship; otherwise items with the same user and sector share one. For
     * example, two items with tasks A and B under the same user and sector give one relationship
     * whose subject is "A\nB\n".
     */
    private void gerarCrm(CheckListItem item, List<RelacionamentoPessoa> saved, CheckList check) {
        Usuario user = item.getModeloCheckListItOpcao().getOpcaoCheckList().getUsuario();
        SetorUsuario set = item.getModeloCheckListItOpcao().getOpcaoCheckList().getSetorUsuario();
        RelacionamentoPessoa found = null;
        // The option's user takes precedence, and the checklist's user is used only when the
        // option has none.
        if (user == null) {
            user = check.getUsuario();
        }
        if (user != null && set != null) {
            for (RelacionamentoPessoa s : saved) {
                if (user.equals(s.getUsuario()) && set.equals(s.getSetor())) {
                    found = s;
                    break;
                }
            }
        }
        if (found != null) {
            for (RelacionamentoPessoa s : saved) {
                if (user.equals(s.getUsuario()) && set.equals(s.getSetor())) {
                    found = s;
                    break;
                }
            }
        }
        if (found == null) {
            Pessoa pes = null;
            // The person comes from the rental contract's client, or else from its tomador. If
            // there is a contract with neither, or no contract and no person on the origin, pes
            // stays null.
            if (check.getOrigemCheckList().getContratoLocacao() != null) {
                if (check.getOrigemCheckList().getContratoLocacao().getCliente() != null) {
                    pes = check.getOrigemCheckList().getContratoLocacao().getCliente().getPessoa();
                } else if (check.getOrigemCheckList().getContratoLocacao().getTomador() != null) {
                    pes = check.getOrigemCheckList().getContratoLocacao().getTomador().getPessoa();
                }
            } else {
                pes = check.getOrigemCheckList().getPessoa();
            }
            found = new RelacionamentoPessoa();
            found.setAgendamento((short) 0);
            found.setCheckList(item.getCheckList());
            found.setClassificacaoMarketing(item.getModeloCheckListItOpcao().getOpcaoCheckList().getClassificacaoMarketing());
            found.setDataCadastro(new Date());
            found.setDataRelacionamento(check.getDataHoraCheckList());
            // The contact email and the list of emails to send are filled only when a person was
            // found.
            if(pes != null) {
                found.setEmailContato(getEmailPrincipal(pes));
                found.setEmailsEnviados(getEmailsParaEnvio(pes, found));
            }            
            found.setEmpresa(item.getCheckList().getEmpresa());
            found.setPessoa(pes);
            found.setPrioridadeMarketing(item.getModeloCheckListItOpcao().getOpcaoCheckList().getPrioridadeMarketing());
            found.setProcedenciaSolicitacao(item.getModeloCheckListItOpcao().getOpcaoCheckList().getProcedenciaSolicitacao());
            found.setSetor(set);
            found.setUsuario(user);
            found.setUsuarioAgendamento(user);
            // The new relationship is added to the shared list so that later items with the same
            // user and sector find it in the search above.
            saved.add(found);
        }
        // Runs for found and new relationships alike. The subject is rebuilt afterwards, so it
        // lists every task currently on the relationship.
        updateItensRel(found, item);
        found.setAssunto(buildAssunto(found));
    }

    /**
     * Prefers the email whose address matches the main email, ignoring case. Otherwise it returns
     * the first active email flagged for relationship data, or null if neither exists. A null main
     * email matches nothing, because equalsIgnoreCase(null) is false.
     */
    private EmailPessoa getEmailPrincipal(Pessoa pes) {
        String email = pes.getComplemento().getEmailPrincipal();
        EmailPessoa first = null;
        EmailPessoa found = null;
        for (EmailPessoa e : pes.getComplemento().getEmails()) {
            if (first == null && e.getAtivo() != null && e.getAtivo() == 1 && e.getEnviarDadosRelacionamento() != null && e.getEnviarDadosRelacionamento() == 1) {
                first = e;
            }
            if (e.getEmail() != null && e.getEmail().equalsIgnoreCase(email)) {
                found = e;
                break;
            }
        }
        return found != null ? found : first;
    }

    /**
     * Creates one entry for each email that is both active and flagged for relationship data, and
     * each entry points back to rel.
     */
    private List<EmailEnviadoRelPessoa> getEmailsParaEnvio(Pessoa pes, RelacionamentoPessoa rel) {
        List<EmailEnviadoRelPessoa> aux = new ArrayList<>();
        for (EmailPessoa e : pes.getComplemento().getEmails()) {
            if (e.getAtivo() != null && e.getAtivo() == 1 && e.getEnviarDadosRelacionamento() != null && e.getEnviarDadosRelacionamento() == 1) {
                EmailEnviadoRelPessoa el = new EmailEnviadoRelPessoa();
                el.setEmail(e.getEmail());
                el.setRelacionamentoPessoa(rel);
                aux.add(el);
            }
        }
        return aux;
    }

    private String buildAssunto(RelacionamentoPessoa found) {
        StringBuilder sb = new StringBuilder();
        // Appends each task's text followed by a newline, so an empty task list gives an empty
        // subject.
        found.getItensTarefasRel().stream().forEach((item) -> {
            sb.append(item.getTarefa()).append("\n");
        });
        return sb.toString();
    }

    private void updateItensRel(RelacionamentoPessoa found, CheckListItem item) {
        RelacionamentoPessoaItem itFound = null;
        for (RelacionamentoPessoaItem it : found.getItensTarefasRel()) {
            // Matching uses equals on the checklist item, so an item already on the relationship
            // is not added twice.
            if (it.getCheckListItem().equals(item)) {
                itFound = it;
                break;
            }
        }
        if (itFound == null) {
            itFound = new RelacionamentoPessoaItem();
            itFound.setCheckListItem(item);
            itFound.setObservacao(item.getObservacao());
            itFound.setRelacionamentoPessoa(found);
            itFound.setTarefa(item.getModeloCheckListItem().getDescricao());
            // Adding a new task sets the relationship's solucionado flag back to 0.
            found.setSolucionado((short) 0);
            found.getItensTarefasRel().add(itFound);
        }
    }

    private CheckList salvarCheckImages(CheckList ch, HashMap imagens) throws ExceptionDatabase {
        // A null map is treated as no photos for any item.
        if (imagens == null) {
            imagens = new HashMap();
        }
        ServiceBinaryArqFotosItemCheckListImpl service = ConfApplicationContext.getBean(ServiceBinaryArqFotosItemCheckListImpl.class);
        LinkedList<CheckListItem> aux = new LinkedList<>();
        for (CheckListItem it : ch.getItensCheckList()) {
            // Photos are looked up with the item as held in the checklist, before it is replaced
            // by the instance that saveOrUpdate returns.
            List<ArqFotosItemCheckList> data = (List<ArqFotosItemCheckList>) imagens.get(it);
            data = data == null ? new ArrayList<>() : data;
            // Each item is saved without its checklist link. The link is restored on the saved
            // instances below, once all items are saved.
            it.setCheckList(null);
            it = (CheckListItem) CoreDAOFactory.getInstance().getDAOCheckList().saveOrUpdate(it);
            for (ArqFotosItemCheckList d:data) {
                // Photos refer to their item only by its identifier, which is why they are stored
                // after the item's own save.
                d.setIdItemCheckList(it.getIdentificador());
                service.saveOrUpdate(d);
            }
            aux.add(it);
        }
        for (CheckListItem a : aux) {
            a.setCheckList(ch);
        }
        // The checklist's item collection is emptied and refilled in place with the saved items
        // before the checklist itself is saved and returned.
        ch.getItensCheckList().clear();
        ch.getItensCheckList().addAll(aux);
        return (CheckList) CoreDAOFactory.getInstance().getDAOCheckList().saveOrUpdate(ch);
    }

}
