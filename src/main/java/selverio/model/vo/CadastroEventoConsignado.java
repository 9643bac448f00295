/*
 * Maps a cadastro_evento_consignado row to a Hibernate entity. The row ties a Pessoa, a
 * Colaborador, an Empresa and a TipoCalculoEvento to an amount, installment counts, a discount
 * date range and bank contract data. The mapping annotations sit on the getters, so the provider
 * reads and writes state through these accessors, and the zero rule in getValor and setValor also
 * applies when rows are loaded and flushed. The entity owns a cascaded list of EventoColaborador
 * rows, and those rows hold the foreign key. Equality and hashing rest only on the generated
 * identificador, and dataAtualizacao serves as the optimistic-lock version.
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
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "cadastro_evento_consignado")
@QueryClassFinder(name = "Cadastro Evento Consignado")
@DinamycReportClass(name = "Cadastro Evento Consignado")
public class CadastroEventoConsignado implements Serializable{
	
	/**
	 * Null until the sequence GEN_CADASTRO_EVENTO_CONSIGNADO supplies a value on persist; equals
	 * and hashCode read it through the getter.
	 */
	private Long identificador;
	private Pessoa pessoa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Colaborador colaborador; 
	/**
	 * valor, nrParcelas and inicioParcela start at zero, so a new instance holds no null in them
	 * until a setter stores one; setValor never stores null, because it maps null to 0.
	 */
	private Double valor = 0d;
	private Integer nrParcelas = 0;
	private Integer inicioParcela = 0;
	private TipoCalculoEvento eventoConsignado;
	private Date dataInicioDesconto;
	private Date dataFinalDesconto;
	/**
	 * Starts as an empty ArrayList so callers can add items before the entity is ever loaded; on
	 * load, Hibernate passes its own persistent collection through setEventoColaborador.
	 */
	private List<EventoColaborador> eventoColaborador = new ArrayList<EventoColaborador>();
	private String observacao;
	private String codigoBanco;
	private String numeroContratoEmprestimo;
	private Date dataInicioContrato;
	
	@Id
	@Column(name="id_cadastro_evento_consignado", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CADASTRO_EVENTO_CONSIGNADO")
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "pessoa")
	@ForeignKey(name="FK_cad_event_consig_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	/**
	 * The search fields reach through this association as nested paths, colaborador.pessoa.nome
	 * and colaborador.numeroRegistro, so renaming those properties in Colaborador or Pessoa means
	 * updating these strings too.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="colaborador.pessoa.nome", name="Colaborador"),
			@QueryFieldFinder(field="colaborador.numeroRegistro", name="Nr Registro")
		})
	@ForeignKey(name="FK_cad_event_consig_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "valor", scale = 15, precision = 4, nullable=false)
	@DinamycReportMethods(name = "Valor")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="valor", name="Valor")
		})
	public Double getValor() {
		// Replaces a null or non-positive stored amount with 0 and writes that back into the field
		// before returning it. For example, a stored -3.5 becomes 0.0 and stays 0.0 on later
		// reads, while 12.5 is returned unchanged. The int 0 and the Double branch are promoted to
		// double, and the result is boxed back to Double.
		this.valor = (valor == null || valor <= 0) ? 0 : this.valor;
		return valor;
	}

	public void setValor(Double valor) {
		// Applies the same rule on the way in, so null, 0 and -1.0 are all stored as 0.0 and only
		// strictly positive amounts are kept.
		valor = (valor == null || valor <= 0) ? 0 : valor;
		this.valor = valor;
	}
	
	@Column(name = "nr_parcelas")
	@DinamycReportMethods(name = "Nr Parcelas")
	public Integer getNrParcelas() {
		return nrParcelas;
	}

	public void setNrParcelas(Integer nrParcelas) {
		// Unlike setValor, this stores null or negative counts as given, and setInicioParcela does
		// the same.
		this.nrParcelas = nrParcelas;
	}
	
	@Column(name = "inicio_parcelas")
	@DinamycReportMethods(name = "Inicio Parcelas")
	public Integer getInicioParcela() {
		return inicioParcela;
	}

	public void setInicioParcela(Integer inicioParcela) {
		this.inicioParcela = inicioParcela;
	}

	@Override
	public boolean equals(final Object other) {
	    // The instanceof test rejects null and still accepts Hibernate proxy subclasses; the id is
	    // read through getIdentificador so that a proxy answers with its real id.
	    if (!(other instanceof CadastroEventoConsignado))
	        return false;
	    CadastroEventoConsignado castOther = (CadastroEventoConsignado) other;
	    // Only the identifier is compared, so two unsaved instances with null ids are equal to
	    // each other, and two copies of the same row are equal even if their other fields differ.
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
	    // Hashes the identifier alone, to match equals; a new instance's hash changes once persist
	    // assigns its id, so it should not sit in a hash-based set across that step.
	    return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@JoinColumn(name = "id_evento_consignado")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@DinamycReportMethods(name = "Evento Consignado")
	@ForeignKey(name="FK_cad_event_consig_evt_consig")
	public TipoCalculoEvento getEventoConsignado() {
		return eventoConsignado;
	}

	public void setEventoConsignado(TipoCalculoEvento eventoConsignado) {
		this.eventoConsignado = eventoConsignado;
	}
	
	@Column(name="data_inicio_desconto")
	@DinamycReportMethods(name = "Data Inicio Desconto")
	@Temporal(TemporalType.DATE)
	public Date getDataInicioDesconto() {
		return dataInicioDesconto;
	}

	public void setDataInicioDesconto(Date dataInicioDesconto) {
		this.dataInicioDesconto = dataInicioDesconto;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_cad_event_consig_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Because of mappedBy, each EventoColaborador's own eventoConsignado property holds the
	 * foreign key, so an item added here is not linked unless that property points back to this
	 * object. Saves and deletes cascade to the items, DELETE_ORPHAN removes rows for items dropped
	 * from the list, and SELECT fetch loads the list with a separate query on first access.
	 */
	@OneToMany(mappedBy = "eventoConsignado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "lançamentos")
	public List<EventoColaborador> getEventoColaborador() {
		return eventoColaborador;
	}
	

	public void setEventoColaborador(List<EventoColaborador> eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_final_desconto")
	@DinamycReportMethods(name = "Data Final Desconto")
	public Date getDataFinalDesconto() {
		return dataFinalDesconto;
	}

	public void setDataFinalDesconto(Date dataFinalDesconto) {
		this.dataFinalDesconto = dataFinalDesconto;
	}
	
	@Column(name="OBSERVACAO", length = 800)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Override
	public String toString() {
		// Returns the linked Pessoa's name, so pessoa must be set; when pessoa is a lazy proxy,
		// this call initialises it, which needs an open session.
		return pessoa.getNome();
	}

	@Column(name = "CODIGO_BANCO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoBanco", name = "Codigo Banco") })
	@DinamycReportMethods(name = "Codigo Banco")
	public String getCodigoBanco() {
		return codigoBanco;
	}

	public void setCodigoBanco(String codigoBanco) {
		this.codigoBanco = codigoBanco;
	}

	@Column(name = "NUMERO_CONTRATO_EMPRESTIMO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroContratoEmprestimo", name = "Numero Contrato Emprestimo") })
	@DinamycReportMethods(name = "Numero Contrato Emprestimo")
	public String getNumeroContratoEmprestimo() {
		return numeroContratoEmprestimo;
	}

	public void setNumeroContratoEmprestimo(String numeroContratoEmprestimo) {
		this.numeroContratoEmprestimo = numeroContratoEmprestimo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIO_CONTRATO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicioContrato", name = "Data Inicio Contrato") })
	@DinamycReportMethods(name = "Data Inicio Contrato")
	public Date getDataInicioContrato() {
		return dataInicioContrato;
	}

	public void setDataInicioContrato(Date dataInicioContrato) {
		this.dataInicioContrato = dataInicioContrato;
	}

}
