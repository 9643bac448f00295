/*
 * Maps a message in mensagem_mobile, with its text, posting and expiry moments and an optional
 * company, together with the MensagemMobileUsuario rows that tie it to users. That list is the
 * inverse side of the link: each MensagemMobileUsuario row holds the foreign key, and saves and
 * deletes of the message cascade to the list's entries. Identity rests on the generated key alone,
 * and the update timestamp acts as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "mensagem_mobile")
@QueryClassFinder(name = "Mensagem Mobile")
@DinamycReportClass(name = "Mensagem Mobile")
public class MensagemMobile implements Serializable{

    private Long identificador;
    private String descricao;
    private String mensagem;
    private Date dataPostagem;
    private Date dataExpira;
    private Date dataCadastro;
    private Empresa empresa;
    private Timestamp dataAtualizacao;

    /**
     * Starts as an empty list so a new message can take recipients without a null check; when
     * loading, the provider puts its own collection in place through the setter.
     */
    private List<MensagemMobileUsuario> usuarios = new ArrayList<MensagemMobileUsuario>();

    /**
     * The key comes from the GEN_mensagem_mobile sequence on first persist and stays null before
     * that, which affects equals and hashCode.
     */
    @Id
    @Column(name = "id_mensagem_mobile", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_mensagem_mobile")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long pId) {
        this.identificador = pId;
    }

    @Column(name = "descricao", length = 200)
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Length 5000 sets the size of the mensagem column in schema generation; longer text does not
     * fit the column.
     */
    @Column(name = "mensagem", length = 5000)
    @DinamycReportMethods(name = "Mensagem")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "mensagem", name = "Mensagem") })
    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * TIMESTAMP keeps the time of day for posting and expiry, while dataCadastro keeps only the
     * date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_postagem")
    @DinamycReportMethods(name = "Data Postagem")
    public Date getDataPostagem() {
        return dataPostagem;
    }

    public void setDataPostagem(Date dataPostagem) {
        this.dataPostagem = dataPostagem;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_expira")
    @DinamycReportMethods(name = "Data Postagem")
    public Date getDataExpira() {
        return dataExpira;
    }

    public void setDataExpira(Date dataExpira) {
        this.dataExpira = dataExpira;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof MensagemMobile)) {
            return false;
        }
        MensagemMobile castOther = (MensagemMobile) other;
        // Compares keys only, so two unsaved messages, both with a null key, count as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // A key of 3 hashes to 17*37+3 = 632, and a null key to 629.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * No fetch type is given, so JPA's many-to-one default, eager, loads the company with the
     * message; id_empresa accepts null.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MENSAGEM_MOBILE_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * The provider updates this on each change and checks it to reject stale updates; unlike the
     * other entities here, the column allows null.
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

    /**
     * Because of mappedBy, only MensagemMobileUsuario.mensagemMobile writes the foreign key, so
     * every entry added here also needs setMensagemMobile with this message. CascadeType.ALL saves
     * and deletes entries along with the message, and DELETE_ORPHAN deletes an entry's row once it
     * is removed from this list.
     */
    @OneToMany(mappedBy = "mensagemMobile")
    @DinamycReportMethods(name = "Usuarios")
    @org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    public List<MensagemMobileUsuario> getUsuarios() {
        return usuarios;
    }

    /**
     * With delete-orphan, Hibernate tracks the collection instance it loaded, so recipients of a
     * managed message are edited by changing this list's contents; handing in a new list here
     * makes Hibernate reject the next flush.
     */
    public void setUsuarios(List<MensagemMobileUsuario> usuarios) {
        this.usuarios = usuarios;
    }
}
