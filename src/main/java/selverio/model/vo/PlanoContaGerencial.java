/*
 * Maps one row of PLANO_CONTA_GERENCIAL to a JPA entity whose mapping sits on the getters, so the
 * provider reads and writes its state through these accessors. A row holds a code, a description,
 * a marca flag, an optional Empresa link, a creation date, and an update timestamp that serves as
 * the optimistic-lock version. Equality and hashing rest on the generated identificador, and
 * toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PLANO_CONTA_GERENCIAL")
@DinamycReportClass(name = "Plano Conta Gerencial")
public class PlanoContaGerencial implements Serializable {

	private Long identificador;
	private String codigo;
	/**
	 * Starts at 0 so a new account has a marca before any setter runs; the finder label reads 0 as
	 * Sintetica and 1 as Analitica.
	 */
	private Integer marca = 0;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	
	/**
	 * The key is drawn from the GEN_PLANO_CONTA_GERENCIAL sequence on insert, so it stays null on
	 * a new instance until the provider persists it.
	 */
	@Id
	@Column(name = "ID_PLANO_CONTA_GERENCIAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PLANO_CONTA_GERENCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Plano Conta Gerencial")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "CODIGO", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@Column(name = "MARCA")
	@DinamycReportMethods(name = "Marca")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "marca", name = "Marca(0- Sintetica, 1- Analitica)") })
	public Integer getMarca() {
		return marca;
	}

	public void setMarca(Integer marca) {
		this.marca = marca;
	}
	
	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Loaded lazily, so the returned value may be a proxy whose fields are fetched on first access
	 * and need an open persistence session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PLANO_CONTA_GERENCIAL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
    
    public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Mapped as DATE, so any time of day is dropped when stored; the column is not nullable, so
	 * this must be set before the row is inserted.
	 */
	@Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false, length = 50)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }
    
    /**
     * Acts as the optimistic-lock version: the provider writes a new timestamp on each update and
     * rejects an update whose stored value no longer matches the one held here.
     */
    @Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Returns the description as is, so this yields null when no description is set.
	 */
	@Override
	public String toString() {
		return this.getDescricao();
	}

	/**
	 * Compares only identificador; under EqualsBuilder two instances that both have a null
	 * identificador compare equal, and a saved row never equals an unsaved one.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PlanoContaGerencial))
			return false;
		PlanoContaGerencial castOther = (PlanoContaGerencial) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
