/*
 * Maps one row of mensagem_mobile_usu, which pairs a Usuario with a MensagemMobile and so records
 * one recipient of a message. It owns the foreign key behind MensagemMobile's usuarios list, so an
 * entry joins a message only through setMensagemMobile. Identity rests on the generated key, and
 * the update timestamp serves as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "mensagem_mobile_usu")
@QueryClassFinder(name = "Mensagem Mobile Usuario")
@DinamycReportClass(name = "Mensagem Mobile Usuario")
public class MensagemMobileUsuario implements Serializable{

    /**
     * Null until the first persist, when the GEN_mensagem_mobile_usu sequence assigns it.
     */
    private Long identificador;
    private Usuario usuario;
    private MensagemMobile mensagemMobile;
    private Timestamp dataAtualizacao;

    @Id
    @Column(name = "id_mensagem_mobile_usu", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_mensagem_mobile_usu")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long pId) {
        this.identificador = pId;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof MensagemMobileUsuario)) {
            return false;
        }
        MensagemMobileUsuario castOther = (MensagemMobileUsuario) other;
        // Only the key is compared, so two unsaved links with null keys count as equal, even if
        // they join different users and messages.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals: a key of 7 gives 17*37+7 = 636, and a null key gives 629.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * With no fetch type given, the eager many-to-one default loads the user with each row;
     * id_usuario accepts null.
     */
    @ManyToOne
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_MENSAGEM_MOBILE_USU_USU")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * This is the property that MensagemMobile.usuarios names in mappedBy, so the value set here
     * decides which message the row belongs to; deleting that message cascades to this row.
     */
    @ManyToOne
    @JoinColumn(name = "id_mensagem_mobile")
    @DinamycReportMethods(name = "Mensagem Mobile")
    @ForeignKey(name = "FK_MENSAGEM_MOBILE_USU_MSG_MOB")
    public MensagemMobile getMensagemMobile() {
        return mensagemMobile;
    }

    public void setMensagemMobile(MensagemMobile mensagemMobile) {
        this.mensagemMobile = mensagemMobile;
    }

    /**
     * Stamped by the provider on each update and checked so that a stale copy cannot overwrite a
     * newer row.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
}
