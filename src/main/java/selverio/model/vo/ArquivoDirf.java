/*
 * JPA entity for one row of table arquivo_dirf. The row holds a set of flags, an optional receipt
 * number, a base year and two monetary values, and it is tied to an EmpresaRh and to two Pessoa
 * records, one for the file and one for the company. The persistence provider fills and reads the
 * entity through the annotated getters and their matching setters. It generates the key from a
 * sequence and stamps a timestamp version on each update. Equality and hashing follow the
 * generated key, so they behave differently before and after the first persist. The getters also
 * carry labels for the query-finder and dynamic-report annotations.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "arquivo_dirf")
@QueryClassFinder(name = "Arquivo Dirf")
@DinamycReportClass(name = "Arquivo Dirf")
public class ArquivoDirf implements Serializable {

	private Long identificador;

	private Date dataCadastro;

	private Timestamp dataAtualizacao;

	private EmpresaRh empresaRh;

	private Pessoa responsavelArquivo;

	private Short indicadorSocioOstensivo;

	private Short indicadorPlanoSaude = 0;

	private Short indicadorDeclaracao = 0;

	private Date dataEvento;

	private Long anoBase;

	private Short tipoEscrituracao;

	private String nrRecibo;

	private Short naturezaDeclarante;

	private Pessoa responsavelEmpresa;

	private Double valorVincEmpregaticioSIM;

	private Double valorVincEmpregaticioNAO;

	private Short consolidarInformacoesMatrizFilial;
			
	/**
	 * Zeroing these fields makes a freshly built instance persist 0 instead of NULL. The two value
	 * columns are declared nullable=false, so leaving them null would make the insert fail. Rows
	 * loaded from the database overwrite these defaults through the setters.
	 */
	public ArquivoDirf() {
		indicadorSocioOstensivo = 0;
		tipoEscrituracao = 0;
		naturezaDeclarante = 0;	
		consolidarInformacoesMatrizFilial = 0;
		valorVincEmpregaticioSIM = 0.0;
		valorVincEmpregaticioNAO = 0.0;
	}

	/**
	 * The key stays null until the provider assigns it from sequence GEN_ARQUIVO_DIRF at persist
	 * time, and equals and hashCode depend on that change.
	 */
	@Id
	@Column(name = "ID_ARQUIVO_DIRF", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ARQUIVO_DIRF")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name ="Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name="data_Atualizacao")
	@Version
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy many-to-one: the getter may return an uninitialised proxy, and under Hibernate reading
	 * its fields after the session has closed fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EmpresaRh.class)
	@JoinColumn(name = "ID_EMPRESA_RH")
	@DinamycReportMethods(name ="Empresa RH")
	@ForeignKey(name = "FK_Arq_dirf_empresa_rh")
	public EmpresaRh getEmpresaRh() {
		return empresaRh;
	}

	public void setEmpresaRh(EmpresaRh empresaRh) {
		this.empresaRh = empresaRh;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA_RESP_ARQUIVO")
	@DinamycReportMethods(name ="Pessoa Responsavel pelo Arquivo")
	@ForeignKey(name = "FK_Arq_dirf_resp_arq")
	public Pessoa getResponsavelArquivo() {
		return responsavelArquivo;
	}

	public void setResponsavelArquivo(Pessoa responsavelArquivo) {
		this.responsavelArquivo = responsavelArquivo;
	}

	@Column(name = "IND_SOCIO_OSTENSIVO")
	@DinamycReportMethods(name ="Indicador Socio Ostensivo")
	public Short getIndicadorSocioOstensivo() {
		return indicadorSocioOstensivo;
	}

	public void setIndicadorSocioOstensivo(Short indicadorSocioOstensivo) {
		this.indicadorSocioOstensivo = indicadorSocioOstensivo;
	}

	@Column(name = "IND_PLANO_SAUDE")
	@DinamycReportMethods(name ="Indicador Plano Saude")
	public Short getIndicadorPlanoSaude() {
		return indicadorPlanoSaude;
	}

	public void setIndicadorPlanoSaude(Short indicadorPlanoSaude) {
		this.indicadorPlanoSaude = indicadorPlanoSaude;
	}

	@Column(name = "IND_DECLARACAO_SIT_ESP")
	@DinamycReportMethods(name ="Indicador Declaracao Sit Especial")
	public Short getIndicadorDeclaracao() {
		return indicadorDeclaracao;
	}

	public void setIndicadorDeclaracao(Short indicadorDeclaracao) {
		this.indicadorDeclaracao = indicadorDeclaracao;
	}

	@Column(name = "Data_evento")
	@DinamycReportMethods(name ="Data Evento")
	@Temporal(javax.persistence.TemporalType.DATE)
	public Date getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}

	@Column(name = "ANO_BASE")
	@DinamycReportMethods(name ="Ano Base")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "anoBase", name = "Ano Base")})	
	public Long getAnoBase() {
		return anoBase;
	}

	public void setAnoBase(Long anoBase) {
		this.anoBase = anoBase;
	}

	/**
	 * The instanceof check rejects null and other types. When both sides have a key, the objects
	 * are equal exactly when their keys match, for example two instances loaded separately that
	 * both have identificador 5.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ArquivoDirf)) {
			return false;
		}

		// If either key is still null, comparison falls back to reference identity, so two unsaved
		// instances are never equal unless they are the same object.
		if (this.getIdentificador() == null || ((ArquivoDirf) other).getIdentificador() == null) {
			return super.equals(other);
		}

		ArquivoDirf castOther = (ArquivoDirf) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses the key alone, so every unsaved instance hashes alike and the value changes
	 * when persist assigns the key. An instance put in a HashSet before persist can then no longer
	 * be found there.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "tipo_escrituracao")
	@DinamycReportMethods(name ="Tipo de Escrituração")
	public Short getTipoEscrituracao() {
		return tipoEscrituracao;
	}

	public void setTipoEscrituracao(Short tipoEscrituracao) {
		this.tipoEscrituracao = tipoEscrituracao;
	}

	/**
	 * The column is declared with length 12, so the receipt number is expected to fit in 12
	 * characters.
	 */
	@Column(name = "nr_recibo_anterior", length=12)
	@DinamycReportMethods(name ="Nr Recibo")
	public String getNrRecibo() {
		return nrRecibo;
	}

	public void setNrRecibo(String nrRecibo) {
		this.nrRecibo = nrRecibo;
	}

	@Column(name = "natureza_declarante")
	@DinamycReportMethods(name ="Natureza do Declarante")
	public Short getNaturezaDeclarante() {
		return naturezaDeclarante;
	}

	public void setNaturezaDeclarante(Short naturezaDeclarante) {
		this.naturezaDeclarante = naturezaDeclarante;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA_RESP_EMPRESA")
	@DinamycReportMethods(name ="Pessoa Responsavel pela Empresa")
	@ForeignKey(name = "FK_Arq_dirf_resp_emp")
	public Pessoa getResponsavelEmpresa() {
		return responsavelEmpresa;
	}

	public void setResponsavelEmpresa(Pessoa responsavelEmpresa) {
		this.responsavelEmpresa = responsavelEmpresa;
	}

	@Column(name = "vr_vinc_empregaticio_sim", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name ="Valor Vinculo Empregaticio SIM")
	public Double getValorVincEmpregaticioSIM() {
		return valorVincEmpregaticioSIM;
	}

	public void setValorVincEmpregaticioSIM(Double valorVincEmpregaticioSIM) {
		this.valorVincEmpregaticioSIM = valorVincEmpregaticioSIM;
	}

	@Column(name = "vr_vinc_empregaticio_nao", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name ="Valor Vinculo Empregaticio NAO")
	public Double getValorVincEmpregaticioNAO() {
		return valorVincEmpregaticioNAO;
	}

	public void setValorVincEmpregaticioNAO(Double valorVincEmpregaticioNAO) {
		this.valorVincEmpregaticioNAO = valorVincEmpregaticioNAO;
	}
	
	@Column(name = "CONSOLIDAR_INFOR_MATRIZ_FILIAL")
	@DinamycReportMethods(name ="Consolidar Informações Matriz e Filial")
	public Short getConsolidarInformacoesMatrizFilial() {
		return consolidarInformacoesMatrizFilial;
	}

	public void setConsolidarInformacoesMatrizFilial(Short consolidarInformacoesMatrizFilial) {
		this.consolidarInformacoesMatrizFilial = consolidarInformacoesMatrizFilial;
	}

}
