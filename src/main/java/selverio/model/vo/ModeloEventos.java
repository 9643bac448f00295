/*
 * JPA entity for an event template belonging to a company, holding an active flag, a description,
 * a registration date and an optimistic-lock timestamp. Its item list is marked transient, so the
 * provider neither loads nor saves it with this entity, and callers must fill and persist the
 * items themselves. The identifier comes from the GEN_MODELO_EVENTOS sequence. Equality uses that
 * identifier when both sides have one and otherwise falls back to object identity, while the hash
 * always comes from the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import javax.persistence.Entity;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_EVENTOS")
@DinamycReportClass(name = "Modelo Eventos")
public class ModeloEventos implements Serializable{

	private Long identificador;
	private Empresa empresa;
	/**
	 * New templates start active (1). Loaded rows take the stored value through the setter.
	 */
	private Short ativo = 1;
	private String descricao;
	private Timestamp dataAtualizacao;
	/**
	 * Filled only by callers, since the mapping skips it.
	 */
	private List<ItemModeloEventos> itemModEventos = new ArrayList<ItemModeloEventos>();
	private Date dataCadastro;
	
	@Id
	@Column(name = "ID_MODELO_EVENTOS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_EVENTOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Modelo Eventos")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MODELO_EVENTOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Version column: each update refreshes it, and a write carrying an outdated value fails
	 * rather than overwriting another session's change.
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
	
	@Transient
	@DinamycReportMethods(name = "Item")
	public List<ItemModeloEventos> getItemModEventos() {
		return itemModEventos;
	}

	public void setItemModEventos(List<ItemModeloEventos> itemModEventos) {
		this.itemModEventos = itemModEventos;
	}
	
	/**
	 * Required column, so it must be set before saving. Only the date part is kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Falls back to Object's default text when there is no description.
	 */
	@Override
	public String toString() {
		return getDescricao() != null ?  getDescricao().toString() : super.toString();
	}

	/**
	 * Two saved templates are equal when their identifiers match. If either identifier is null,
	 * only the same instance is equal, so a new template and its persisted copy are different
	 * objects to this method.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloEventos)) {
			return false;
		}
		if ((this.getIdentificador() == null) || (((ModeloEventos) other).getIdentificador() == null)) {
			return super.equals(other);
		}
		ModeloEventos castOther = (ModeloEventos) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * With HashCodeBuilder's defaults (17, times 37), an identifier of 12L gives 17*37+12 = 641,
	 * and null gives 629. The hash therefore shifts when persist assigns the identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
