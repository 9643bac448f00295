/*
 * Maps TIPO_FRETE rows to a JPA entity with property access. It holds a description, percFrete,
 * two Short codes, the owning company and a list of ObsFaturamento entries linked through the
 * OBS_TIPO_FRETE join table. The constructor starts the list empty and the numeric fields at zero,
 * which keeps the not-null perc_frete column filled on insert. equals and hashCode hinge on the
 * generated id, toString returns the description, and data_atualizacao acts as the optimistic-lock
 * version.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TIPO_FRETE", uniqueConstraints = @UniqueConstraint(name = "UNQ1_TIPO_FRETE", columnNames = { "DESCRICAO" }))
@QueryClassFinder(name = "Tipo de Frete")
@DinamycReportClass(name = "Tipo Frete")
public class TipoFrete implements Serializable {

    private Long identificador;

    private Date dataCadastro;

    private Empresa empresa;

    private String descricao;

    private Double percFrete;

    private Short opcao;

    private Short fretePorConta;

    private Timestamp dataAtualizacao;

    // Linked through the join table rather than a column in ObsFaturamento; starting it empty
    // keeps getObservacoes non-null on new instances unless setObservacoes is given null.
    private List<ObsFaturamento> observacoes;

    // Hibernate calls this no-arg constructor before copying column values through the setters, so
    // these defaults only survive on new instances.
    public TipoFrete() {
	observacoes = new ArrayList<ObsFaturamento>();
	percFrete = 0D;
	opcao = 0;
	fretePorConta = 0;
    }

    // The id is null until persist assigns it from the GEN_TIPO_frete sequence.
    @Id
    @Column(name = "id_tipo_frete", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_frete")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Tipo Frete")
    public Long getIdentificador() {
	return this.identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    // No fetch type is given, so the JPA default for a many-to-one applies and the company is
    // loaded eagerly along with the row.
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_TIPO_FRETE_EMPRESA")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    // DESCRICAO holds up to 60 characters and is unique (UNQ1_TIPO_FRETE), so a repeated
    // description fails on save.
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 60)
    public String getDescricao() {
	return this.descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    // perc_frete is not-null: the constructor's 0D default lets a row be inserted without calling
    // setPercFrete, while setting it to null makes the insert fail.
    @Column(name = "perc_frete", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Perc. Frete")
    public Double getPercFrete() {
	return percFrete;
    }

    public void setPercFrete(Double percFrete) {
	this.percFrete = percFrete;
    }

    @DinamycReportMethods(name = "Opcao")
    @Column(name = "OPCAO")
    public Short getOpcao() {
	return opcao;
    }

    public void setOpcao(Short opcao) {
	this.opcao = opcao;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "frete_por_conta")
    @DinamycReportMethods(name = "Frete Por Conta")
    public Short getFretePorConta() {
	return fretePorConta;
    }

    public void setFretePorConta(Short fretePorConta) {
	this.fretePorConta = fretePorConta;
    }

    // Returns the description, which is null until it is set.
    public String toString() {
	return getDescricao();
    }

    // The result is false whenever either id is null, because of the early check or the
    // EqualsBuilder comparison with null. Only two set ids are compared, e.g. 5 and 5 give true
    // and 5 and 6 give false.
    public boolean equals(Object other) {
	if (!(other instanceof TipoFrete)) {
	    return false;
	}
	TipoFrete castOther = (TipoFrete) other;
	if (castOther.getIdentificador() == null) {
	    return false;
	}
	return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    // Hashes the id alone, so every unsaved instance shares one hash.
    public int hashCode() {
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    // EAGER with FetchMode.SELECT loads the observations whenever a TipoFrete is loaded, through a
    // separate select instead of a join.
    @Fetch(FetchMode.SELECT)
    @OneToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "OBS_TIPO_FRETE", joinColumns = { @JoinColumn(name = "ID_TIPO_FRETE") }, inverseJoinColumns = { @JoinColumn(name = "ID_OBS_FATURAMENTO") })
    @DinamycReportMethods(name = "Observacoes")
    @ForeignKey(name = "FK_OBS_TIPO_FRETE_tp_frete", inverseName = "FK_OBS_TIPO_FRETE_obs_fat")
    public List<ObsFaturamento> getObservacoes() {
	return observacoes;
    }

    // Replaces the list reference itself; the entries are not copied into the current list.
    public void setObservacoes(List<ObsFaturamento> observacoes) {
	this.observacoes = observacoes;
    }

}
