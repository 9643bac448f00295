/*
 * Maps the CUPOM_PEDIDO table, which links an order to the fiscal printer and company that issued
 * a coupon number for it. As in the other entities, the getters carry the JPA mapping and report
 * labels while the setters only assign. Identity is a sequence-generated identificador, and a
 * timestamp version column guards concurrent updates. Callers must set impressoraFiscal, pedido,
 * empresa and dataCadastro before persisting, since their columns are non-null and nothing here
 * fills them.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The table-level constraint UNQ1_CUPOM_PEDIDO makes each NUMERO_CUPOM appear at most once across
 * all rows.
 */
@Entity
@Table(name = "CUPOM_PEDIDO", uniqueConstraints=@UniqueConstraint(name = "UNQ1_CUPOM_PEDIDO", columnNames = "NUMERO_CUPOM"))
@QueryClassFinder(name = "Cupom Pedido")
@DinamycReportClass(name = "Cupom Pedido")
public class CupomPedido implements Serializable{
	
	private Long identificador;
	private ImpressoraFiscal impressoraFiscal;
	private Pedido pedido;
	private Empresa empresa;
	private Long numeroCupom;
	/**
	 * Defaults to 0 so the non-null CLIENTE_OCULTO column is satisfied without an explicit set.
	 */
	private Short clienteOculto = (short) 0;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_CUPOM_PEDIDO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CUPOM_PEDIDO")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Required link: saving with a null printer violates the non-null join column.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_IMPRESSORA_FISCAL", nullable = false)
	@DinamycReportMethods(name = "Impressora Fiscal")
	@ForeignKey (name="FK_cupom_pedido_imp_fiscal")
	public ImpressoraFiscal getImpressoraFiscal() {
		return impressoraFiscal;
	}

	public void setImpressoraFiscal(ImpressoraFiscal impressoraFiscal) {
		this.impressoraFiscal = impressoraFiscal;
	}	
	
	@ManyToOne
	@JoinColumn(name = "ID_PEDIDO", nullable = false)
	@DinamycReportMethods (name = "Pedido")
	@ForeignKey (name="FK_cupom_pedido_pedido")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}	
	
	/**
	 * Nullable, so a row can exist before a coupon number is known.
	 */
	@Column(name = "NUMERO_CUPOM", unique=false)
	@DinamycReportMethods(name = "Numero Cupom")
	public Long getNumeroCupom() {
		return numeroCupom;
	}

	public void setNumeroCupom(Long numeroCupom) {
		this.numeroCupom = numeroCupom;
	}	

	@Column(name = "CLIENTE_OCULTO", nullable = false)
	@DinamycReportMethods(name = "Cliente Oculto")
	public Short getClienteOculto() {
		return clienteOculto;
	}

	public void setClienteOculto(Short clienteOculto) {
		this.clienteOculto = clienteOculto;
	}
	
	/**
	 * Loaded lazily, so reading empresa outside an open session may fail to initialise the proxy.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey (name="FK_cupom_pedido_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Used as the optimistic-lock version: the provider sets the timestamp on save and checks it
	 * on update, so a stale copy fails to overwrite a newer row.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	

	@Override
	public String toString() {
		// Delegates to the linked Pedido, so pedido must be set before this is called.
		return getPedido().toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CupomPedido))
			return false;
		CupomPedido castOther = (CupomPedido) other;
		// A candidate without an identificador never equals this one, even when it is the same
		// instance.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes only identificador, so the value changes when the sequence assigns an id after
		// persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
