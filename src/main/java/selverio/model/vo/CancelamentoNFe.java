/*
 * Maps the cancellation of an issued invoice (NotaFiscalPropria) as a JPA entity in table
 * cancelamento_nfe. It holds the invoice, the registration date, the company, the reason and the
 * cancellation protocol number. A unique constraint on the invoice column allows one cancellation
 * per invoice. Neither reference is lazy or cascaded, so both load with the cancellation and must
 * be persisted before it is saved. The mapping comes from the getters, because @Id is on
 * getIdentificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_NOTA_FISCAL_PROPRIA makes the database reject a second cancellation
 * row for the same invoice.
 */
@Entity
@Table(name = "cancelamento_nfe", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CANCELAMENTO_NFE", columnNames = { "ID_NOTA_FISCAL_PROPRIA" }) })
@QueryClassFinder(name = "Cancelamento de NFe")
@DinamycReportClass(name = "Cancelamento de NFe")
public class CancelamentoNFe implements Serializable {
	
	// These fields are unmapped backing storage, reached by JPA through the annotated getters.
	private Long identificador;
	private NotaFiscalPropria notaFiscalPropria;
	private Date dataCadastro;
	private Empresa empresa;
	private String motivoCancelamento;
	private String nrProtocoloCancelamento;
	
	// This is an eager many-to-one by JPA default. The search paths walk from the invoice through
	// unidadeFatCliente, cliente and pessoa down to the client's name, its complemento.cnpj and
	// the client identificador, so each link in that chain has to be navigable from
	// NotaFiscalPropria.
	@ManyToOne
	@JoinColumn(name = "id_nota_fiscal_propria")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalPropria.identificador", name = "Identificador da Nota"), @QueryFieldFinder(field = "notaFiscalPropria.serie", name = "Série da Nota"), @QueryFieldFinder(field = "notaFiscalPropria.numeroNota", name = "Número da Nota"),
			@QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.cliente.pessoa.nome", name = "Nome do Cliente"), @QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.cliente.pessoa.complemento.cnpj", name = "CNPJ/CPF Cliente"), @QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.cliente.identificador", name = "Identificador Cliente") })
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_canc_nfe_nota_propria")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}
	
	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	// Only the calendar date is kept. The property is also listed as a query field, unlike the
	// Empresa and reason properties.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// This is eager by default and has no cascade, so an Empresa that was never saved makes the
	// flush fail.
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_canc_nfe_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// The key is generated from sequence GEN_cancelamento_nfe, is declared not null, and stays
	// null until persist.
	@Id
	@Column(name = "ID_cancelamento_nfe", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_cancelamento_nfe", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "motivo_cancelamento", length = 255)
	@DinamycReportMethods(name = "Motivo Cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	// The protocol is held as text of up to 15 characters, so leading zeros are kept as given.
	@Column(name = "nr_protocolo_cancelamento", length = 15)
	@DinamycReportMethods(name = "Numero Protocolo Cancelamento")
	public String getNrProtocoloCancelamento() {
		return nrProtocoloCancelamento;
	}

	public void setNrProtocoloCancelamento(String nrProtocoloCancelamento) {
		this.nrProtocoloCancelamento = nrProtocoloCancelamento;
	}
	
}
