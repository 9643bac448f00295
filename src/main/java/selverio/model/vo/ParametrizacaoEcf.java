/*
 * Maps a PARAMETRIZACAO_ECF row that holds an Empresa, an anoCalendario, an IndiceEconomico named
 * dreECF with an integer line reference, and four separate lists of LancamentosRegistrosEcf for
 * the M300, M350, N630 and N670 groupings. Each list is stored in its own join table pairing
 * ID_PARAMETRIZACAO_ECF with ID_LANCAMENTOS_REGISTROS_ECF, so the groupings never mix. None of the
 * associations cascades, so linked entries and referenced rows must already be persisted before
 * this entity is saved. dataAtualizacao serves as the optimistic-lock version, and identity rests
 * on identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table PARAMETRIZACAO_ECF.
 */
@Entity
@Table(name = "PARAMETRIZACAO_ECF")
@QueryClassFinder(name = "Parametrizacao ECF")
@DinamycReportClass(name = "Parametrizacao ECF")
public class ParametrizacaoEcf implements Serializable {

	private Long identificador;
	private Empresa empresa;
	/**
	 * Stored as a plain integer; nothing in this class checks its range or that it is set.
	 */
	private Integer anoCalendario;
	private IndiceEconomico dreECF;
	/**
	 * An integer kept next to dreECF; this class never checks it against that IndiceEconomico.
	 */
	private Integer linhaResultadoIndiceEconomico;
	/**
	 * Each list starts empty so a new instance can be filled before persisting. The four lists are
	 * independent, so adding an entry to one leaves the other three unchanged.
	 */
	private List<LancamentosRegistrosEcf> lancamentosRegistroEcfM300 = new ArrayList<LancamentosRegistrosEcf>();
	private List<LancamentosRegistrosEcf> lancamentosRegistroEcfM350 = new ArrayList<LancamentosRegistrosEcf>();
	private List<LancamentosRegistrosEcf> lancamentosRegistroEcfN630 = new ArrayList<LancamentosRegistrosEcf>();
	private List<LancamentosRegistrosEcf> lancamentosRegistroEcfN670 = new ArrayList<LancamentosRegistrosEcf>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_PARAMETRIZACAO_ECF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZACAO_ECF")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_PARAMETRIZACAO_ECF_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "ANO_CALENDARIO")
	@DinamycReportMethods(name = "Ano Calendario")
	public Integer getAnoCalendario() {
		return anoCalendario;
	}

	public void setAnoCalendario(Integer anoCalendario) {
		this.anoCalendario = anoCalendario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_DRE_ECF")
	@ForeignKey(name = "FK_PARAMETRIZACAO_ECF_DRE_ECF")
	@DinamycReportMethods(name = "Dre ECF")
	public IndiceEconomico getDreECF() {
		return dreECF;
	}

	public void setDreECF(IndiceEconomico dreECF) {
		this.dreECF = dreECF;
	}

	@Column(name = "LINHA_RESULTADO_IND_ECONOMICO")
	@DinamycReportMethods(name = "Linha Resultado Indice Economico")
	public Integer getLinhaResultadoIndiceEconomico() {
		return linhaResultadoIndiceEconomico;
	}

	public void setLinhaResultadoIndiceEconomico(Integer linhaResultadoIndiceEconomico) {
		this.linhaResultadoIndiceEconomico = linhaResultadoIndiceEconomico;
	}

	/**
	 * Link rows live in PARAM_ECF_LANC_REG_M300 and not in the entry table, so removing an entry
	 * from this list deletes only its join row. Without cascade, each entry added must already be
	 * saved.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PARAM_ECF_LANC_REG_M300", joinColumns = {@JoinColumn(name = "ID_PARAMETRIZACAO_ECF")}, inverseJoinColumns = {@JoinColumn(name = "ID_LANCAMENTOS_REGISTROS_ECF")})
	@ForeignKey(name = "FK_PARAM_ECF_LANC_REG_M300_1", inverseName = "FK_PARAM_ECF_LANC_REG_M300_2")
	@DinamycReportMethods(name = "Lancamentos Registro Ecf M300")
	public List<LancamentosRegistrosEcf> getLancamentosRegistroEcfM300() {
		return lancamentosRegistroEcfM300;
	}

	public void setLancamentosRegistroEcfM300(List<LancamentosRegistrosEcf> lancamentosRegistroEcfM300) {
		this.lancamentosRegistroEcfM300 = lancamentosRegistroEcfM300;
	}

	/**
	 * Same shape as the M300 list, but its links are kept in PARAM_ECF_LANC_REG_M350.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PARAM_ECF_LANC_REG_M350", joinColumns = {@JoinColumn(name = "ID_PARAMETRIZACAO_ECF")}, inverseJoinColumns = {@JoinColumn(name = "ID_LANCAMENTOS_REGISTROS_ECF")})
	@ForeignKey(name = "FK_PARAM_ECF_LANC_REG_M350_1", inverseName = "FK_PARAM_ECF_LANC_REG_M350_2")
	@DinamycReportMethods(name = "Lancamentos Registro Ecf M350")
	public List<LancamentosRegistrosEcf> getLancamentosRegistroEcfM350() {
		return lancamentosRegistroEcfM350;
	}

	public void setLancamentosRegistroEcfM350(List<LancamentosRegistrosEcf> lancamentosRegistroEcfM350) {
		this.lancamentosRegistroEcfM350 = lancamentosRegistroEcfM350;
	}

	/**
	 * Same shape as the M300 list, but its links are kept in PARAM_ECF_LANC_REG_N630.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PARAM_ECF_LANC_REG_N630", joinColumns = {@JoinColumn(name = "ID_PARAMETRIZACAO_ECF")}, inverseJoinColumns = {@JoinColumn(name = "ID_LANCAMENTOS_REGISTROS_ECF")})
	@ForeignKey(name = "FK_PARAM_ECF_LANC_REG_N630_1", inverseName = "FK_PARAM_ECF_LANC_REG_N630_2")
	@DinamycReportMethods(name = "Lancamentos Registro Ecf N630")
	public List<LancamentosRegistrosEcf> getLancamentosRegistroEcfN630() {
		return lancamentosRegistroEcfN630;
	}

	public void setLancamentosRegistroEcfN630(List<LancamentosRegistrosEcf> lancamentosRegistroEcfN630) {
		this.lancamentosRegistroEcfN630 = lancamentosRegistroEcfN630;
	}

	/**
	 * Same shape as the M300 list, but its links are kept in PARAM_ECF_LANC_REG_N670.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PARAM_ECF_LANC_REG_N670", joinColumns = {@JoinColumn(name = "ID_PARAMETRIZACAO_ECF")}, inverseJoinColumns = {@JoinColumn(name = "ID_LANCAMENTOS_REGISTROS_ECF")})
	@ForeignKey(name = "FK_PARAM_ECF_LANC_REG_N670_1", inverseName = "FK_PARAM_ECF_LANC_REG_N670_2")
	@DinamycReportMethods(name = "Lancamentos Registro Ecf N670")
	public List<LancamentosRegistrosEcf> getLancamentosRegistroEcfN670() {
		return lancamentosRegistroEcfN670;
	}

	public void setLancamentosRegistroEcfN670(List<LancamentosRegistrosEcf> lancamentosRegistroEcfN670) {
		this.lancamentosRegistroEcfN670 = lancamentosRegistroEcfN670;
	}

	/**
	 * Advanced by the provider on each update and compared when the update is written, so saving a
	 * copy that holds an older timestamp fails instead of overwriting a concurrent change. The
	 * value also appears in dynamic reports.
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
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ParametrizacaoEcf)) {
			return false;
		}
		ParametrizacaoEcf castOther = (ParametrizacaoEcf) other;
		// Checked first because EqualsBuilder counts two nulls as equal; when only this side is
		// null, EqualsBuilder returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier-only hash: unsaved instances share the hash of null, and it changes when the
		// sequence assigns a value.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the bare identifier, e.g. 8, or the text "null" before the row is saved.
		return String.valueOf(getIdentificador());
	}
}
