/*
 * Joins one ConvenioCupomFiscal to a set of OutroDevedor clients. This side holds the foreign key
 * for the one-to-one link. The clients are linked through the CLIENTE_CONVENIO_CP join table
 * rather than through a column on the client table. Equality and hashing use only the identifier,
 * so the object's behaviour in sets and maps depends on that value.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "convenio_cliente_cupom")
@DinamycReportClass(name = "Convenio Cliente Cupom")
public class ConvenioClienteCupom implements Serializable {

	private Long identificador;
	private List<OutroDevedor> clientes = new ArrayList<OutroDevedor>();
	private ConvenioCupomFiscal convenioCupomFiscal;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_CONVENIO_cliente_cupom")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_convenio_cliente_cupom")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Unidirectional: OutroDevedor has no reference back. The rows in CLIENTE_CONVENIO_CP, keyed
	 * by ID_CONVENIO_CUPOM and ID_CLIENTE_CUPOM, are written from this list when the record is
	 * flushed. No cascade is declared, so each client must already be persistent when the record
	 * is flushed.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "CLIENTE_CONVENIO_CP", joinColumns = @JoinColumn(name = "ID_CONVENIO_CUPOM"), inverseJoinColumns = @JoinColumn(name = "ID_CLIENTE_CUPOM"))
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Clientes")
	@org.hibernate.annotations.ForeignKey(name = "FK_CLIENTE_CONVENIO_CP_CONVENIO", inverseName = "FK_CLIENTE_CONVENIO_CP_CLIENTE")
	public List<OutroDevedor> getClientes() {
		return clientes;
	}

	public void setClientes(List<OutroDevedor> clientes) {
		this.clientes = clientes;
	}

	/**
	 * Owning side of the one-to-one: the ID_convenio_cupom_fiscal column lives in this table, so
	 * setting this property is what stores the link. ConvenioCupomFiscal only mirrors it through
	 * mappedBy.
	 */
	@OneToOne(targetEntity = ConvenioCupomFiscal.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_convenio_cupom_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "convenioCupomFiscal.identificador"), @QueryFieldFinder(name = "Descrição", field = "convenioCupomFiscal.descricao") })
	@DinamycReportMethods(name = "Convenio Cupom Fiscal")
	@org.hibernate.annotations.ForeignKey(name = "FK_conv_cli_cupom_conv_cp_f")
	public ConvenioCupomFiscal getConvenioCupomFiscal() {
		return convenioCupomFiscal;
	}

	public void setConvenioCupomFiscal(ConvenioCupomFiscal convenioCupomFiscal) {
		this.convenioCupomFiscal = convenioCupomFiscal;
	}

	/**
	 * Compares identifiers only. For example, two instances loaded in different sessions with
	 * identifier 7 are equal even though they are separate objects.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ConvenioClienteCupom)) {
			return false;
		}
		ConvenioClienteCupom castOther = (ConvenioClienteCupom) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier alone to stay consistent with equals. The value changes when the
	 * sequence identifier is assigned on save, so keep instances out of hash-based collections
	 * until they have one.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
