/*
 * Persists one transfer record between an origin and a destination CentroCusto in the
 * TRANS_COL_CENTRO_CUSTO table, together with its company, creation date, period and child item
 * rows. The JPA annotations sit on the getters, so Hibernate uses property access and reads and
 * writes state through these getter/setter pairs. The item rows own the foreign key through their
 * transferenciaColaboradorCentroCusto property and follow this entity on save and delete. Equality
 * and hash code depend only on the generated identifier, so their results change once the row is
 * persisted.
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
@Table(name = "TRANS_COL_CENTRO_CUSTO")
@QueryClassFinder(name = "Transferencia Colaborador Por Centro/Custo")
@DinamycReportClass(name = "Transferencia Colaborador Por Centro/Custo")
public class TransferenciaColaboradorCentroCusto implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date periodo;
	private CentroCusto origem;
	private CentroCusto destino;
	/**
	 * Starts as an empty list, so a new instance can take items without a null check. Because the
	 * mapping is mappedBy, adding an item here does not write its foreign key. Each item must also
	 * reference this transfer through its own transferenciaColaboradorCentroCusto property.
	 */
	private List<ItemTransferenciaColaboradorCentroCusto> itemColaboradorCentroCusto = new ArrayList<ItemTransferenciaColaboradorCentroCusto>();

	/**
	 * The identifier comes from the GEN_TRANS_COL_CENTRO_CUSTO sequence and stays null until
	 * Hibernate assigns it on persist, which affects equals and hashCode below.
	 */
	@Id
	@Column(name = "ID_TRANS_COL_CENTRO_CUSTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TRANS_COL_CENTRO_CUSTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANS_COL_CC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this timestamp on every update and compares it when writing. If another
	 * session has changed the row since it was loaded, the update fails with an optimistic-lock
	 * exception, so the value should not be set by hand.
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
	 * With TemporalType.DATE, only the calendar date of periodo is stored, and any time of day is
	 * dropped on write.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@ManyToOne
	@JoinColumn(name = "ID_CENTRO_CUSTO_ORIGEM")
	@DinamycReportMethods(name = "Centro de Custo Origem")
	@ForeignKey(name = "FK_TRANS_COL_CC_ORIGEM")
	public CentroCusto getOrigem() {
		return origem;
	}

	public void setOrigem(CentroCusto origem) {
		this.origem = origem;
	}

	@ManyToOne
	@JoinColumn(name = "ID_CENTRO_CUSTO_DESTINO")
	@DinamycReportMethods(name = "Centro de Custo Destino")
	@ForeignKey(name = "FK_TRANS_COL_CC_DESTINO")
	public CentroCusto getDestino() {
		return destino;
	}

	public void setDestino(CentroCusto destino) {
		this.destino = destino;
	}

	/**
	 * With cascade ALL plus DELETE_ORPHAN, saving or deleting the transfer carries over to its
	 * items. An item removed from this list is deleted at flush. On a managed instance, Hibernate
	 * expects the same collection to be changed in place rather than replaced through the setter.
	 */
	@OneToMany(mappedBy = "transferenciaColaboradorCentroCusto")
	@DinamycReportMethods(name = "Item Transferencia Colaborador Centro Custo")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<ItemTransferenciaColaboradorCentroCusto> getItemColaboradorCentroCusto() {
		return itemColaboradorCentroCusto;
	}

	public void setItemColaboradorCentroCusto(List<ItemTransferenciaColaboradorCentroCusto> itemColaboradorCentroCusto) {
		this.itemColaboradorCentroCusto = itemColaboradorCentroCusto;
	}

	/**
	 * Returns false for null and for any object that is not this type; instanceof still accepts
	 * Hibernate proxies, which are subclasses. Otherwise only the identifiers are compared.
	 */
	public boolean equals(Object other) {

		if (!(other instanceof TransferenciaColaboradorCentroCusto))
			return false;
		TransferenciaColaboradorCentroCusto castOther = (TransferenciaColaboradorCentroCusto) other;
		if ((castOther == null))
			return false;

		// EqualsBuilder compares the two Long values with equals. Ids 5 and 5 give true, and null
		// against 5 gives false. Two unsaved instances, both with null ids, also give true.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 for each appended value. The hash
		// therefore changes when the identifier is assigned. An instance added to a HashSet before
		// persisting may not be found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
