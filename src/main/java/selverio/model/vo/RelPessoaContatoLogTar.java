/*
 * Maps one task row of rel_pessoa_cont_log_tar, a text of up to 1000 characters attached to one
 * RelPessoaContatoLog. This class holds the foreign key behind the parent's task list, so the link
 * is written from here, while saves and deletes also arrive through the parent's cascade. Identity
 * and hashing follow the generated id, as in the parent.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "rel_pessoa_cont_log_tar")
@QueryClassFinder(name = "Tarefas Log Relacionamento Pessoa")
@DinamycReportClass(name = "Tarefas Log Relacionamento Pessoa")
public class RelPessoaContatoLogTar implements Serializable {

    private Long identificador;
    private RelPessoaContatoLog relPessoaContatoLog;
    private String tarefa;

    @Id
    @Column(name = "id_rel_pessoa_cont_log_tar", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_rel_pessoa_cont_log_tar")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Tarefas Log Relacionamento Pessoa")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Owning side of the parent's mappedBy list: the id_rel_pessoa_contato_log column is written
     * from this reference, so it must be set before saving or the row is stored with no log. Lazy,
     * so it may return a proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_rel_pessoa_contato_log")
    @DinamycReportMethods(name = "Log Rel. Pessoa Contato")
    @org.hibernate.annotations.ForeignKey(name = "FK_rel_pessoa_cont_log_tar_log")
    public RelPessoaContatoLog getRelPessoaContatoLog() {
        return relPessoaContatoLog;
    }

    public void setRelPessoaContatoLog(RelPessoaContatoLog relPessoaContatoLog) {
        this.relPessoaContatoLog = relPessoaContatoLog;
    }

    /**
     * The setter does not check length, so a value longer than the 1000-character column reaches
     * the database as is.
     */
    @Column(name = "tarefa", length = 1000)
    @DinamycReportMethods(name = "Tarefa")
    public String getTarefa() {
        return tarefa;
    }

    public void setTarefa(String tarefa) {
        this.tarefa = tarefa;
    }

    /**
     * Compares identifiers only, so two unsaved tasks with null ids are equal, which matters when
     * several new tasks sit in one set before they are saved.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RelPessoaContatoLogTar)) {
            return false;
        }
        RelPessoaContatoLogTar castOther = (RelPessoaContatoLogTar) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
