/*
 * Maps an advance paid to an aggregated carrier to the Adiantamento_transp_agregado table. Because
 * the @Id sits on a getter, JPA/Hibernate uses property access and reads and writes each mapped
 * column through these getters and setters. Each advance links lazily to a TransportadorAgregado
 * and an Empresa, references one Titulo and owns its list of ItemAdTransportadorAgregado rows.
 * Saving or deleting the advance cascades to the título and to the items.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Adiantamento_transp_agregado", uniqueConstraints = @UniqueConstraint(name = "UNQ1_ADIANTAMENTO_TRANSP_AGREGA", columnNames = "ID_TITULO"))
@DinamycReportClass(name = "Adiantamento Transportador Agregado")
public class AdiantamentoTransportadorAgregado implements Serializable {

	private Long identificador;
	private TransportadorAgregado transportadorAgregado;
	/**
	 * Starts at 0.0 so a new advance already satisfies the not-null VALOR column.
	 */
	private Double valor = 0.0;
	private Short numParcelas = 1;
	private Date data;
	private String observacao;
	private Titulo titulo;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list rather than null, so items can be added before the first save.
	 */
	private List<ItemAdTransportadorAgregado> itensAdTranspAgregado = new ArrayList<>(); 

	@Id
	@Column(name = "ID_ADIANTAMENTO_TRANSP_AGREGADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ADIANT_TRANSP_AGREGADO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so reading the carrier's fields outside an open Hibernate session fails. The
	 * finder paths walk from this entity through the carrier to its pessoa, down to the cnpj in
	 * its complemento.
	 */
	@ManyToOne(targetEntity = TransportadorAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TRANSPORTADOR_AGREGADO")
	@DinamycReportMethods(name = "Transportador Agregado")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "transportadorAgregado.identificador", name = "Id. Trans. agregado"),
			@QueryFieldFinder(field = "transportadorAgregado.pessoa.identificador", name = "Id. Pessoa Trans. agregado"),
			@QueryFieldFinder(field = "transportadorAgregado.pessoa.nome", name = "Nome Trans. agregado"),
			@QueryFieldFinder(field = "transportadorAgregado.pessoa.complemento.cnpj", name = "CNPJ Trans. agregado") })
	@ForeignKey(name = "FK_ADIANT_TRANS_AGRE_TRANS_AG")
	public TransportadorAgregado getTransportadorAgregado() {
		return transportadorAgregado;
	}

	public void setTransportadorAgregado(TransportadorAgregado transportadorAgregado) {
		this.transportadorAgregado = transportadorAgregado;
	}

	@Column(name = "VALOR", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "valor", name = "Valor"))
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA", nullable = false)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "data", name = "Data de adiantamento"))
	@DinamycReportMethods(name = "Data Adiantamento")
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@Column(name = "OBSERVACAO", length = 500)
	@DinamycReportMethods(name = "Observação")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "observacao", name = "Observacao"))
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Cascade ALL plus DELETE_ORPHAN means that persisting, merging or deleting the advance does
	 * the same to its título.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_titulo")
	@DinamycReportMethods(name = "Título")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "titulo.identificador", name = "Identificador Titulo"))
	@ForeignKey(name = "FK_ADIANT_TRANS_AGRE_TITULO")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ADIANT_TRANS_AGRE_EMPRESA")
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

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "NUM_PARCELAS")
	@DinamycReportMethods(name = "Nr Parcelas")
	public Short getNumParcelas() {
		return numParcelas;
	}

	public void setNumParcelas(Short numParcelas) {
		this.numParcelas = numParcelas;
	}

	/**
	 * mappedBy puts the foreign key on ItemAdTransportadorAgregado.adiantamentoTranspAgregado. An
	 * item added here must also point back to this advance, or its link is not written. Because of
	 * DELETE_ORPHAN, an item removed from the list is deleted on flush.
	 */
	@OneToMany(mappedBy = "adiantamentoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Adiantamento")
	public List<ItemAdTransportadorAgregado> getItensAdTranspAgregado() {
		return itensAdTranspAgregado;
	}

	/**
	 * Hibernate tracks the list instance it loaded for orphan removal, so on a managed entity
	 * change the list's contents; replacing the list instance makes Hibernate reject the flush.
	 */
	public void setItensAdTranspAgregado(List<ItemAdTransportadorAgregado> itensAdTranspAgregado) {
		this.itensAdTranspAgregado = itensAdTranspAgregado;
	}

	@Override
	public String toString() {
		// Gives the identifier as text once it is assigned, and Object's class@hash text before
		// that.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AdiantamentoTransportadorAgregado)) {
			return false;
		}
		// While either side has no identifier, equality falls back to object identity, so two
		// unsaved advances are equal only if they are the same instance.
		if (getIdentificador() == null || ((AdiantamentoTransportadorAgregado) other).getIdentificador() == null) {
			return super.equals(other);
		}
		AdiantamentoTransportadorAgregado castOther = (AdiantamentoTransportadorAgregado) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, using HashCodeBuilder's defaults of 17 and 37. For example,
		// identifier 5 gives 17*37+5 = 634, and a null identifier gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
