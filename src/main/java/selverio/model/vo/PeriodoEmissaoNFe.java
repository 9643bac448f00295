/*
 * Maps rows of periodo_emissao_nfe, each pairing a company with an NFe emission type from a start
 * date and time, plus a description and a registration date. Annotations on the getters drive
 * property access, the id is drawn from sequence GEN_periodo_emissao_nfe, and equality and hashing
 * use only that id. No column carries a not-null flag and the table declares no unique constraint.
 * Both many-to-one links use the default eager fetch, so loading a period also loads its company
 * and type.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "periodo_emissao_nfe")
@QueryClassFinder(name = "Período Emissão NFe")
@DinamycReportClass(name = "Periodo Emissao NFe")
public class PeriodoEmissaoNFe implements Serializable {

	private Long identificador;
	private Date dataInicial;
	private String descricao;
	private Date dataCadastro;
	private TipoEmissaoNFe tipoEmissaoNfe;
	private Empresa empresa;
	/**
	 * Mapped as an ordinary column rather than a version field, so the provider neither fills it
	 * in nor checks it; whatever value the object holds is written as is.
	 */
	private Timestamp dataAtualizacao;
	
	
	public PeriodoEmissaoNFe() {
	}

	@Id
	@Column(name = "ID_periodo_emissao_nfe")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_periodo_emissao_nfe")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name="Id. Periodo Emissao NFe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored with date and time, unlike dataCadastro, which keeps only the date.
	 */
	@Column(name = "data_inicial")
	@Temporal(TemporalType.TIMESTAMP)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data/Hora Inicial"), })
	@DinamycReportMethods(name="Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * Allows up to 256 characters, and may be null under this mapping.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição"), })
	@DinamycReportMethods(name="Descricao")
	@Column(name = "DESCRICAO", length = 256)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * The default ManyToOne fetch is eager, so the company is read along with the period, and
	 * id_empresa may be null here.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa") 
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_PERIODO_EMISSAO_NFE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Also eager by default. The finder path reaches through this link to the type's descricao.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_emissao_nfe") 
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoEmissaoNfe.descricao", name = "Tipo Emissão NFe"), })
	@DinamycReportMethods(name="Tipo Emissao NFe")
	@ForeignKey(name="FK_PERIODO_EMISSAO_TIPO_EMI_NFE")
	public TipoEmissaoNFe getTipoEmissaoNfe() {
		return tipoEmissaoNfe;
	}

	public void setTipoEmissaoNfe(TipoEmissaoNFe tipoEmissaoNfe) {
		this.tipoEmissaoNfe = tipoEmissaoNfe;
	}

	/**
	 * For id 12 and the description Normal this gives "12 - Normal - " followed by the date text;
	 * an unsaved period starts with "null - ".
	 */
	@Override
	public String toString() {
		return getIdentificador() + " - " + getDescricao() + " - " + DateUtil.dateToStr(getDataInicial());
	}

	/**
	 * Matches on the id only, so null, other classes and periods with different ids return false,
	 * while two periods with null ids are equal.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof PeriodoEmissaoNFe))
			return false;
		PeriodoEmissaoNFe castOther = (PeriodoEmissaoNFe) other;

		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Derived from the id alone, so it shifts once an id is generated on persist.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "DATA_ATUALIZACAO" )
    @DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
