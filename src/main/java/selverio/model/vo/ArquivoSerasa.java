/*
 * Persists one Serasa file record as a JPA entity: the empresa it belongs to, the date window it
 * covers, its periodicidade, and two child lists of titles and persons. Both child lists are owned
 * by the child side through an arquivoSerasa property, and every operation cascades to them from
 * this parent, including orphan deletion. Equality and hashing rest on the generated identificador
 * once it exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ARQUIVO_SERASA")
@QueryClassFinder(name = "Arquivo Serasa")
@DinamycReportClass(name = "Arquivo Serasa")
public class ArquivoSerasa implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    private java.sql.Timestamp dataAtualizacao;
    private Date dataInicial;
    private Date dataFinal;
    private Periodicidade periodicidade;
    private List<TituloArquivoSerasa> tituloArquivoSerasa = new ArrayList<>();
    private List<PessoaArquivoSerasa> pessoaArquivoSerasa = new ArrayList<>();

    /**
     * Mapping annotations sit on the getters, so the provider reads and writes state through these
     * getter/setter pairs, and any logic added to them also runs on every load and flush.
     */
    @Id
    @Column(name = "ID_ARQUIVO_SERASA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ARQUIVO_SERASA")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long parameter) {
        identificador = parameter;
    }

    /**
     * TemporalType.DATE keeps only the calendar date, so any time part in the Date is dropped when
     * stored.
     */
    @Column(name = "DATA_CADASTRO")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date parameter) {
        dataCadastro = parameter;
    }

    /**
     * With LAZY fetch a loaded entity holds a proxy here, and reading the Empresa's fields after
     * the session closes can throw a lazy-initialization error.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_Arq_serasa_empresa")
    public Empresa getEmpresa() {
        return this.empresa;
    }

    public void setEmpresa(Empresa parameter) {
        empresa = parameter;
    }

    /**
     * This is the optimistic-lock version. The provider fills it on insert and refreshes it on
     * each update, and a flush fails if the stored value no longer matches, so application code
     * should not set it.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public java.sql.Timestamp getDataAtualizacao() {
        return this.dataAtualizacao;
    }

    public void setDataAtualizacao(java.sql.Timestamp parameter) {
        dataAtualizacao = parameter;
    }

    @Column(name = "DATA_INICIAL")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataInicial", name = "Data Inicial")
    })
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
        return this.dataInicial;
    }

    public void setDataInicial(Date parameter) {
        dataInicial = parameter;
    }

    @Column(name = "DATA_FINAL")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataFinal", name = "Data Final")
    })
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
        return this.dataFinal;
    }

    public void setDataFinal(Date parameter) {
        dataFinal = parameter;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Periodicidade.class)
    @JoinColumn(name = "ID_PERIODICIDADE")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "periodicidade.descricao", name = "Periodicidade")
    })
    @DinamycReportMethods(name = "Periodicidade")
    @ForeignKey(name = "FK_Arq_serasa_periodicidade")
    public Periodicidade getPeriodicidade() {
        return this.periodicidade;
    }

    public void setPeriodicidade(Periodicidade parameter) {
        periodicidade = parameter;
    }

    /**
     * The children own the link through mappedBy. Each TituloArquivoSerasa added here must also
     * have its arquivoSerasa set to this file, or its row is saved without the link. DELETE_ORPHAN
     * deletes a child's row once it leaves this list.
     */
    @OneToMany(mappedBy = "arquivoSerasa", fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(org.hibernate.annotations.FetchMode.SELECT)
    @DinamycReportMethods(name = "Titulo Arquivo Serasa")
    public List<TituloArquivoSerasa> getTituloArquivoSerasa() {
        return this.tituloArquivoSerasa;
    }

    /**
     * Hibernate tracks the list instance it loaded for orphan removal. Swapping in a new list on a
     * managed entity, instead of clearing and refilling it, can make Hibernate reject the flush.
     */
    public void setTituloArquivoSerasa(List<TituloArquivoSerasa> parameter) {
        tituloArquivoSerasa = parameter;
    }

    /**
     * Same ownership and cascade rules as tituloArquivoSerasa, with each PessoaArquivoSerasa's
     * arquivoSerasa property holding the link.
     */
    @OneToMany(mappedBy = "arquivoSerasa", fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(org.hibernate.annotations.FetchMode.SELECT)
    @DinamycReportMethods(name = "Pessoa Arquivo Serasa")
    public List<PessoaArquivoSerasa> getPessoaArquivoSerasa() {
        return this.pessoaArquivoSerasa;
    }

    public void setPessoaArquivoSerasa(List<PessoaArquivoSerasa> parameter) {
        pessoaArquivoSerasa = parameter;
    }

    /**
     * Ids are compared only when both sides have one; otherwise Object identity decides, so an
     * unsaved instance equals only itself. For example, ids 5 and 5 give true, while ids 5 and
     * null give false.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ArquivoSerasa)) {
            return false;
        }
        ArquivoSerasa castOther = (ArquivoSerasa) other;

        if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * Only the id is hashed. With HashCodeBuilder's defaults of 17 and 37, a null id gives 17*37 =
     * 629 and id 5 gives 629 + 5 = 634. The hash therefore changes when the id is assigned, so
     * keep instances out of hash sets until they are saved.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
