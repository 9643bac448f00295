package selverio.model.vo;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Geracao Arquivo VA.
 */
@Entity
@Table(name = "GERACAO_ARQUIVO_VA")
@QueryClassFinder(name = "Geracao Arquivo VA")
@DinamycReportClass(name = "Geracao Arquivo VA")
public class GeracaoArquivoVA implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private FornecedoraTicketAlimentacao fornecedorTicket;
	private String numeroConvenio;
	private List<BeneficioGeracaoVA> beneficios = new ArrayList<BeneficioGeracaoVA>();
	private Date dataCadastro;
	/**
	 * This starts at 0, so a new record is stored with 0 unless a caller sets another value.
	 */
	private Short tipoArquivo = 0;
	private Empresa empresa;
	private Date dataAgendamento;
	private Date periodo;

	@Id
	@Column(name = "ID_GERACAO_ARQUIVO_VA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_ARQUIVO_VA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider sets this timestamp on each update and checks it on write. An update that
	 * carries an older value than the row is rejected as a concurrent change, so application code
	 * should leave it alone.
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
	 * With lazy fetching this returns a proxy. Reading its fields after the session is closed
	 * fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FornecedoraTicketAlimentacao.class)
	@JoinColumn(name = "ID_FORNECEDOR_TICKET")
	@ForeignKey(name = "FK_GERAC_ARQUI_VA_FORNEC_TICKET")
	@DinamycReportMethods(name = "Fornecedor Ticket")
	public FornecedoraTicketAlimentacao getFornecedorTicket() {
		return fornecedorTicket;
	}

	public void setFornecedorTicket(FornecedoraTicketAlimentacao fornecedorTicket) {
		this.fornecedorTicket = fornecedorTicket;
	}

	@Column(name = "NUMERO_CONVENIO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroConvenio", name = "Numero Convenio") })
	@DinamycReportMethods(name = "Numero Convenio")
	public String getNumeroConvenio() {
		return numeroConvenio;
	}

	public void setNumeroConvenio(String numeroConvenio) {
		this.numeroConvenio = numeroConvenio;
	}

	/**
	 * The foreign key lives on BeneficioGeracaoVA.geracaoArquivoVA, so an item added here without
	 * that back-reference set gets no link written. Save and delete cascade to the benefits, and
	 * an item removed from this list is deleted on flush.
	 */
	@OneToMany(mappedBy = "geracaoArquivoVA", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Beneficios")
	public List<BeneficioGeracaoVA> getBeneficios() {
		return beneficios;
	}

	/**
	 * On a loaded instance, change the list in place. Hibernate rejects a managed delete-orphan
	 * collection being replaced by another one.
	 */
	public void setBeneficios(List<BeneficioGeracaoVA> beneficios) {
		this.beneficios = beneficios;
	}

	/**
	 * Only the day is stored, and the time of day is dropped on write.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "TIPO_ARQUIVO")
	@DinamycReportMethods(name = "Tipo Arquivo")
	public Short getTipoArquivo() {
		return tipoArquivo;
	}

	public void setTipoArquivo(Short tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_VA_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Like dataCadastro, this keeps the day only.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_AGENDAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAgendamento", name = "Data Agendamento") })
	@DinamycReportMethods(name = "Data Agendamento")
	public Date getDataAgendamento() {
		return dataAgendamento;
	}

	public void setDataAgendamento(Date dataAgendamento) {
		this.dataAgendamento = dataAgendamento;
	}

	/**
	 * This keeps the day only, so a value read back always carries midnight as its time.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Periodo") })
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Override
	public String toString() {
		// An unsaved instance falls back to Object.toString (class name and hash).
		return identificador == null ? super.toString() : "Geracao Arquivo VA: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoArquivoVA)) {
			return false;
		}
		GeracaoArquivoVA castOther = (GeracaoArquivoVA) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// If either id is null, only the same reference is equal.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes when the id is assigned on save. All unsaved instances share the value
		// 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
