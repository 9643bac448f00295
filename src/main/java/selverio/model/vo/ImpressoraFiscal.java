/*
 * Maps one fiscal printer (ECF) row of the impressora_fiscal table as a JPA entity, with each
 * column mapping on a getter and a plain setter per field. Because @Id sits on getIdentificador,
 * the persistence provider reads and writes state through these getters and setters, so any new
 * mapping annotation must also go on a getter. Each printer belongs to one Empresa and may point
 * to a ContaValores cash account. Identity for equals and hashCode rests on the generated
 * identificador alone.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique key on ID_EMPRESA plus SERIE lets one serial number appear under different companies,
 * but only once per company. For example, a second printer with company 1 and serie "0001" is
 * rejected if that pair already exists.
 */
@Entity
@Table(name = "impressora_fiscal", uniqueConstraints = @UniqueConstraint(name = "UNQ1_IMPRESSORA_FISCAL", columnNames = { "ID_EMPRESA", "SERIE" }))
@QueryClassFinder(name = "Impressora Fiscal")
@DinamycReportClass(name = "Impressora Fiscal")
public class ImpressoraFiscal implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	// Install date of the printer software. getDataInstSoftwareEcf maps it as DATE, so any time
	// part is dropped on save and the time of day is kept separately in horarioInsSoftwareEcf.
	private Date dataInstSoftwareEcf;
	// Mapped as TIME, so only the clock part survives a round trip to the database; the matching
	// date lives in dataInstSoftwareEcf.
	private Date horarioInsSoftwareEcf;
	private Short importado;
	
	/**
	 * Indicador de Possui gaveta
	 */
	private Short possuiGaveta;

	/**
	 * Número sequencial do ECF
	 */
	private Short nrSequencialEcf;
	
	/**
	 * Indicador de Possui guilhotina
	 */
	private Short possuiGuilhotina;
	private Short casasDecimaisQtde;
	private Short casasDecimaisValor;
	// Initialised here rather than in the constructor, so a new instance still starts at 0 and
	// indicador_gav_fechada receives 0 instead of null unless the setter changes it.
	private Short indicadorGavetaFechada = (short) 0;
	/**
	 * Parâmetro utilizado para os casos de desconto sobre valor com
	 * arredondamento do preço unitário com 2 casas decimais (S) Para os casos
	 * de P.U. com 3 ou mais casas decimais (N)
	 */
	private Short parametroDescontoISSQN;
	private Short numeroSequencialUsuario;
	/**
	 * Indicador geral de operação de arredondamento (S) ou truncamento (N) nos
	 * cálculos dos itens de documento fiscal
	 */
	private Short indicadorArredondamentoTruncamento;
	private String serie;
	private String tipoEcf;
	private String marcaEcf;
	private String modeloEcf;
	private String codigoMD5;
	private String mfAdicional;

	private String versaoSoftwareEcf;
	/**
	 * Código Nacional de Identificação do ECF
	 */
	private String codigoNacionalIdentificaoECF;
	// Held as java.sql.Timestamp, which keeps date and time together, so getDataAtualizacao needs
	// no @Temporal.
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	// Fetched lazily (see getContaCaixaImpressora), unlike empresa, which keeps the eager default
	// of @ManyToOne.
	private ContaValores contaCaixaImpressora;
	private String descricao;

	// Sets the listed Short indicators and counters to 0, so a printer saved without touching them
	// writes 0 rather than null to those columns.
	public ImpressoraFiscal() {

		possuiGuilhotina = 0;
		possuiGaveta = 0;
		importado = 0;
		nrSequencialEcf = 0;
		casasDecimaisQtde = 0;
		casasDecimaisValor = 0;
		parametroDescontoISSQN = 0;
		numeroSequencialUsuario = 0;
		indicadorArredondamentoTruncamento = 0;
	}

	// The id is drawn from the GEN_impressora_fiscal sequence and stays null until the entity is
	// persisted, which equals and hashCode below depend on. Placing @Id on this getter selects
	// property access for the whole entity.
	@Id
	@Column(name = "ID_impressora_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_impressora_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// Together with the company, this column forms the UNQ1_IMPRESSORA_FISCAL key; it is limited
	// to 20 characters.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "serie", name = "Série da Impressora") })
	@DinamycReportMethods(name = "Serie")
	@Column(name = "SERIE", length = 20)
	public String getSerie() {
		return serie;
	}

	// Eager by default, so loading a printer also loads its Empresa. The id_empresa join column is
	// the other half of the unique key.
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_IMPRESSORA_FISCAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// DATE mapping cuts any time of day from the registration date when it is stored.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Column(name = "possui_gaveta")
	@DinamycReportMethods(name = "Possui Gaveta")
	public Short getPossuiGaveta() {
		return possuiGaveta;
	}

	@Column(name = "possui_guilhotina")
	@DinamycReportMethods(name = "Possui Guilhotina")
	public Short getPossuiGuilhotina() {
		return possuiGuilhotina;
	}

	@Column(name = "indicador_gav_fechada")
	@DinamycReportMethods(name = "Indicador Gaveta Fechada")
	public Short getIndicadorGavetaFechada() {
		return indicadorGavetaFechada;
	}

	@Column(name = "mf_adicional", length = 4)
	@DinamycReportMethods(name = "MF Adicional")
	public String getMfAdicional() {
		return mfAdicional;
	}

	@Column(name = "tipo_ecf", length = 20)
	@DinamycReportMethods(name = "Tipo ECF")
	public String getTipoEcf() {
		return tipoEcf;
	}

	@Column(name = "marca_ecf", length = 20)
	@DinamycReportMethods(name = "Marca ECF")
	public String getMarcaEcf() {
		return marcaEcf;
	}

	@Column(name = "modelo_ecf", length = 20)
	@DinamycReportMethods(name = "Modelo ECF")
	public String getModeloEcf() {
		return modeloEcf;
	}

	@Column(name = "versao_software_ecf", length = 20)
	@DinamycReportMethods(name = "Versao Software ECF")
	public String getVersaoSoftwareEcf() {
		return versaoSoftwareEcf;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_inst_sof_ecf")
	@DinamycReportMethods(name = "Data Inst. Software ECF")
	public Date getDataInstSoftwareEcf() {
		return dataInstSoftwareEcf;
	}

	@Temporal(TemporalType.TIME)
	@Column(name = "horario_inst_soft_ecf")
	@DinamycReportMethods(name = "Horario Inst. Soft. Ecf")
	public Date getHorarioInsSoftwareEcf() {
		return horarioInsSoftwareEcf;
	}

	@Column(name = "nr_sequencial_ecf")
	@DinamycReportMethods(name = "Num. Sequencial ECF")
	public Short getNrSequencialEcf() {
		return nrSequencialEcf;
	}

	@Column(name = "cod_nacional_ident_ecf", length = 100)
	public String getCodigoNacionalIdentificaoECF() {
		return codigoNacionalIdentificaoECF;
	}

	@Column(name = "nr_sequencial_usuario")
	public Short getNumeroSequencialUsuario() {
		return numeroSequencialUsuario;
	}

	@Column(name = "parametro_desconto_issqn")
	public Short getParametroDescontoISSQN() {
		return parametroDescontoISSQN;
	}

	@Column(name = "casas_decimais_qtde")
	public Short getCasasDecimaisQtde() {
		return casasDecimaisQtde;
	}

	@Column(name = "casas_decimais_valor")
	public Short getCasasDecimaisValor() {
		return casasDecimaisValor;
	}

	@Column(name = "ind_arred_trunc")
	public Short getIndicadorArredondamentoTruncamento() {
		return indicadorArredondamentoTruncamento;
	}

	@Column(name = "codigo_md5", length = 100)
	public String getCodigoMD5() {
		return codigoMD5;
	}

	@Column(name = "importado")
	public Short getImportado() {
		return importado;
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	// With LAZY fetch, the ContaValores is read only on first access. Touching it after the
	// Hibernate session that loaded the printer has closed raises a LazyInitializationException.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_CONTA_CAIXA_IMPRESSORRA")
	@DinamycReportMethods(name="Conta Caixa Impressora")
	@ForeignKey(name = "FK_IMPRESSORA_FISCAL_CONTA")
	public ContaValores getContaCaixaImpressora() {
		return contaCaixaImpressora;
	}
	
	@Column(name = "DESCRICAO", length = 50)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	// Setters assign without any check; the getters' annotations are the only place where column
	// names, lengths and keys are declared.
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataInstSoftwareEcf(Date dataInstSoftwareEcf) {
		this.dataInstSoftwareEcf = dataInstSoftwareEcf;
	}

	public void setHorarioInsSoftwareEcf(Date horarioInsSoftwareEcf) {
		this.horarioInsSoftwareEcf = horarioInsSoftwareEcf;
	}

	public void setImportado(Short importado) {
		this.importado = importado;
	}

	public void setPossuiGaveta(Short possuiGaveta) {
		this.possuiGaveta = possuiGaveta;
	}

	public void setNrSequencialEcf(Short nrSequencialEcf) {
		this.nrSequencialEcf = nrSequencialEcf;
	}

	public void setPossuiGuilhotina(Short possuiGuilhotina) {
		this.possuiGuilhotina = possuiGuilhotina;
	}

	public void setCasasDecimaisQtde(Short casasDecimaisQtde) {
		this.casasDecimaisQtde = casasDecimaisQtde;
	}

	public void setCasasDecimaisValor(Short casasDecimaisValor) {
		this.casasDecimaisValor = casasDecimaisValor;
	}

	public void setIndicadorGavetaFechada(Short indicadorGavetaFechada) {
		this.indicadorGavetaFechada = indicadorGavetaFechada;
	}

	public void setParametroDescontoISSQN(Short parametroDescontoISSQN) {
		this.parametroDescontoISSQN = parametroDescontoISSQN;
	}

	public void setNumeroSequencialUsuario(Short numeroSequencialUsuario) {
		this.numeroSequencialUsuario = numeroSequencialUsuario;
	}

	public void setIndicadorArredondamentoTruncamento(
			Short indicadorArredondamentoTruncamento) {
		this.indicadorArredondamentoTruncamento = indicadorArredondamentoTruncamento;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public void setTipoEcf(String tipoEcf) {
		this.tipoEcf = tipoEcf;
	}

	public void setMarcaEcf(String marcaEcf) {
		this.marcaEcf = marcaEcf;
	}

	public void setModeloEcf(String modeloEcf) {
		this.modeloEcf = modeloEcf;
	}

	public void setCodigoMD5(String codigoMD5) {
		this.codigoMD5 = codigoMD5;
	}

	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	public void setVersaoSoftwareEcf(String versaoSoftwareEcf) {
		this.versaoSoftwareEcf = versaoSoftwareEcf;
	}

	public void setCodigoNacionalIdentificaoECF(
			String codigoNacionalIdentificaoECF) {
		this.codigoNacionalIdentificaoECF = codigoNacionalIdentificaoECF;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	public void setContaCaixaImpressora(ContaValores contaCaixaImpressora) {
		this.contaCaixaImpressora = contaCaixaImpressora;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Compares only identificador and reads it through the getter, so a Hibernate proxy, being a
	// subclass, is compared by its id. instanceof also returns false for null. Two instances whose
	// ids are still null count as equal, because EqualsBuilder treats two nulls as equal.
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof ImpressoraFiscal)) {
			return false;
		}

		ImpressoraFiscal castOther = (ImpressoraFiscal) other;

		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	// Built from the same single field as equals, keeping the two consistent. The hash changes
	// once persistence assigns the id, so an instance put in a hash set before saving is looked up
	// under a different bucket afterwards.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Shows brand and serial; for example, marcaEcf "ABC" and serie "0001" give "ABC - 0001". If
	// either is null, it falls back to Object.toString, which is the class name and hash.
	@Override
	public String toString() {
		if (marcaEcf != null && serie != null) {
			return marcaEcf + " - " + serie;
		} else {
			return super.toString();
		}
	}
}
