/*
 * Holds one accounting-entry lock as a row of BLOQUEIO_LANCAMENTO_CONTABIL, with a start and end
 * date, a lazily loaded GrupoEmpresa and the BloqueioGeral it belongs to. This class owns the
 * one-to-one link by writing the parent's key to id_bloqueio_geral, which
 * BloqueioGeral.getBloqueioLancamentoContabil reads through mappedBy. The parent's cascade saves
 * and deletes this record with it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BLOQUEIO_LANCAMENTO_CONTABIL")
@QueryClassFinder(name = "Bloqueio Lancamento Contabil")
@DinamycReportClass(name = "Bloqueio Lançamento Contábil")
public class BloqueioLancamentoContabil implements Serializable {

	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;
	private GrupoEmpresa grupoEmpresa;

	/**
	 * unique and nullable only affect generated DDL; the value comes from sequence
	 * GEN_BLOQUEIO_LANC_CONTABIL at persist.
	 */
	@Id
	@Column(name = "ID_BLOQUEIO_LANC_CONTABIL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BLOQUEIO_LANC_CONTABIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only the date part is stored, so a bound set with a time of day comes back as the bare date
	 * after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * Compares ids alone, and EqualsBuilder treats two nulls as equal, so two unsaved instances
	 * are equal and a HashSet would keep only one. Saved ones with ids 3 and 4 differ even when
	 * their dates match.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BloqueioLancamentoContabil))
			return false;
		BloqueioLancamentoContabil castOther = (BloqueioLancamentoContabil) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Agrees with equals: equal ids give equal hashes, and every unsaved instance hashes alike
	 * until persist assigns the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Setting bloqueioGeral here is what stores the link, since the parent's side is only mapped
	 * by this property.
	 */
	@JoinColumn(name = "id_bloqueio_geral")
	@OneToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name="FK_bloqueio_geral_bl_geral")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}
	
	/**
	 * Lazy many-to-one through ID_GRUPO_EMPRESA: the group is read on first access, which needs an
	 * open session.
	 */
	@ManyToOne(targetEntity = GrupoEmpresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_EMPRESA")
	@DinamycReportMethods(name = "Grupo Empresa")
	@ForeignKey(name="FK_bloqueio_geral_gr_empresa")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}


}
