/*
 * Maps one row of pesquisa_efetuada through JPA property access: the annotations sit on the
 * getters, so Hibernate reads and writes state through these getter and setter pairs. A record
 * ties a survey edition to the people, company and user it concerns, and it owns the list of
 * answered questions, which are saved and deleted with it. The QueryFieldsFinder and DinamycReport
 * annotations attach display labels and dotted property paths to the getters for search and
 * reporting. Identity rests only on the generated identifier, and the version timestamp guards
 * concurrent updates.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pesquisa_efetuada")
@QueryClassFinder(name = "Pesquisa Efetuada")
@DinamycReportClass(name = "Pesquisa Efetuada")
public class PesquisaEfetuada implements Serializable {

    /**
     * Null until Hibernate assigns it on persist; equals and hashCode depend on this field alone.
     */
    private Long identificador;
    private String observacao;
    private Date dataCadastro;
    private Date dataPesquisa;
    private EdicaoPesquisa edicaoPesquisa;
    private Pessoa pessoa;
    private Pessoa pessoaEmpresa;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private Double notaMedia;
    /**
     * Starts as an empty list so questions can be added to a new instance without a null check.
     */
    private List<QuestaoPesquisaEfetuada> questoesPesquisa = new ArrayList<QuestaoPesquisaEfetuada>();
    private Usuario usuario;

    public PesquisaEfetuada() {
        // nota_media is mapped not-null, so a 0.0 start lets a record be inserted before any
        // average is computed.
        notaMedia = 0.0;
    }

    @Id
    @Column(name = "ID_pesquisa_efetuada")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_pesquisa_efetuada")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador Questao Pesquisa")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost on
     * reload, unlike dataPesquisa, which is mapped as a full timestamp.
     */
    @Temporal(value = TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa", nullable = true)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PESQUISA_EFETUADA_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Hibernate manages this timestamp for optimistic locking: it sets a new value on each update,
     * and an update carrying an older value than the row holds fails.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof rejects null and accepts subclasses, which includes Hibernate proxies of this
        // entity.
        if (!(other instanceof PesquisaEfetuada)) {
            return false;
        }
        PesquisaEfetuada castOther = (PesquisaEfetuada) other;
        // Compares only identificador; EqualsBuilder treats two nulls as equal, so two unsaved
        // instances compare equal whatever their other fields hold.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only identificador, matching equals; with HashCodeBuilder's defaults a null id
        // hashes to 17 * 37 = 629, so the hash changes once the id is assigned, and an instance
        // put in a hash set before saving is not found there afterwards.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Delegates to the survey edition's text, so edicaoPesquisa must be set before this is
        // called.
        return edicaoPesquisa.toString();
    }

    @Column(name = "observacao", length = 500)
    @DinamycReportMethods(name = "Observacao")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "observacao", name = "Observacao")})
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "data_pesquisa")
    @DinamycReportMethods(name = "Data Pesquisa")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataPesquisa", name = "Data Pesquisa")})
    public Date getDataPesquisa() {
        return dataPesquisa;
    }

    public void setDataPesquisa(final Date dataPesquisa) {
        this.dataPesquisa = dataPesquisa;
    }

    /**
     * The finder paths reach through edicaoPesquisa into its pesquisa, so the first two search on
     * the parent survey of the edition and only the last on the edition itself.
     */
    @ManyToOne
    @JoinColumn(name = "id_edicao_pesquisa")
    @DinamycReportMethods(name = "Edicao Pesquisa")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "edicaoPesquisa.pesquisa.identificador", name = "Identificador Pesquisa"),
        @QueryFieldFinder(field = "edicaoPesquisa.pesquisa.descricao", name = "Pesquisa"),
        @QueryFieldFinder(field = "edicaoPesquisa.descricao", name = "Edicao Pesquisa")
    })
    @ForeignKey(name = "FK_PESQUISA_EFETUADA_ED_PESQUIS")
    public EdicaoPesquisa getEdicaoPesquisa() {
        return edicaoPesquisa;
    }

    public void setEdicaoPesquisa(final EdicaoPesquisa pesquisa) {
        this.edicaoPesquisa = pesquisa;
    }

    @ManyToOne
    @JoinColumn(name = "id_pessoa", nullable = true)
    @DinamycReportMethods(name = "Pessoa")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
        @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CPF/CNPJ Pessoa"),
        @QueryFieldFinder(field = "pessoa.nome", name = "Pessoa")})
    @ForeignKey(name = "FK_PESQUISA_EFETUADA_PES")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(final Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * A second link to Pessoa, held in its own column id_pessoa_empresa; its finder labels differ
     * from those of pessoa so both can be offered in the same search.
     */
    @ManyToOne
    @JoinColumn(name = "id_pessoa_empresa")
    @DinamycReportMethods(name = "Pessoa empresa")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "pessoaEmpresa.identificador", name = "Identificador Pessoa Empresa"),
        @QueryFieldFinder(field = "pessoaEmpresa.complemento.cnpj", name = "CPF/CNPJ Pessoa Empresa"),
        @QueryFieldFinder(field = "pessoaEmpresa.nome", name = "Pessoa Empresa")})
    @ForeignKey(name = "FK_PESQUISA_EFETUADA_PES_EMP")
    public Pessoa getPessoaEmpresa() {
        return pessoaEmpresa;
    }

    public void setPessoaEmpresa(final Pessoa pessoaEmpresa) {
        this.pessoaEmpresa = pessoaEmpresa;
    }

    /**
     * The question rows own the foreign key (mappedBy), so a question added here is linked only
     * when its own pesquisaEfetuada is set too. CascadeType.ALL saves and deletes the questions
     * with this record, and DELETE_ORPHAN deletes a question once it is removed from this list.
     */
    @OneToMany(mappedBy = "pesquisaEfetuada")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Questoes Pesquisa Efetuada")
    public List<QuestaoPesquisaEfetuada> getQuestoesPesquisa() {
        return questoesPesquisa;
    }

    /**
     * With delete-orphan on a managed instance, Hibernate tracks the collection it loaded;
     * changing the list the getter returns keeps that tracking, whereas swapping in a new list can
     * make Hibernate reject the flush.
     */
    public void setQuestoesPesquisa(final List<QuestaoPesquisaEfetuada> questoesPesquisa) {
        this.questoesPesquisa = questoesPesquisa;
    }

    @Column(name = "nota_media", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Nota Media")
    public Double getNotaMedia() {
        return notaMedia;
    }

    public void setNotaMedia(final Double notaMedia) {
        this.notaMedia = notaMedia;
    }

    /**
     * Optional like empresa and pessoa: a null here stores a null id_usuario.
     */
    @ManyToOne
    @JoinColumn(name = "id_usuario", nullable = true)
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_PESQUISA_EFETUADA_USUARIO")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

}
