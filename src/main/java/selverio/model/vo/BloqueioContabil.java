/*
 * Maps the BLOQUEIO_CONTABIL table as a JPA entity for a GrupoEmpresa. It records a registration
 * date, a base date, a year, a one-to-one link to a BloqueioGeral and a deprecated link to a
 * LoteContabil. It keys on a group of companies rather than on a single Empresa. No finder
 * annotations and no equals or hashCode are declared, so instances compare by identity.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="BLOQUEIO_CONTABIL")
@DinamycReportClass(name = "Bloqueio Contábil")
public class BloqueioContabil implements Serializable{

	private Long identificador;
	private Date dataCadastro;
	private Date dataBase;
	private Long ano;
	private LoteContabil loteResultado;
	
	private GrupoEmpresa grupoEmpresa;
	private BloqueioGeral bloqueioGeral;

	/**
	 * The key is drawn from sequence GEN_BLOQUEIO_CONTABIL when the entity is persisted.
	 */
	@Id
	@Column(name="ID_BLOQUEIO_CONTABIL")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_BLOQUEIO_CONTABIL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Both this and dataBase are DATE columns, so any time of day is lost on save.
	 */
	@Column(name="DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}	
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_base")	
	@DinamycReportMethods(name = "Data base")
	public Date getDataBase() {
		return dataBase;
	}
	public void setDataBase(Date dataBase) {
		this.dataBase = dataBase;
	}
	
	/**
	 * Stored as a plain number column, independent of dataBase; nothing here keeps the two
	 * consistent.
	 */
	@Column(name = "ano")	
	@DinamycReportMethods(name = "Ano Bloqueio")
	public Long getAno() {
		return ano;
	}
	public void setAno(Long ano) {
		this.ano = ano;
	}
	
	@Deprecated
	@ManyToOne
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@DinamycReportMethods(name = "Lote Resultado")
	@ForeignKey(name = "FK_bloqueio_cont_lt_resultado")
	public LoteContabil getLoteResultado() {
		return loteResultado;
	}
	public void setLoteResultado(LoteContabil loteResultado) {
		this.loteResultado = loteResultado;
	}	
	
	
	/**
	 * Lazily loaded through column ID_GRUPO_EMPRESA, named FK_bloqueio_cont_gr_empresa in
	 * generated DDL.
	 */
	@DinamycReportMethods(name="Grupo Empresa")
	@ManyToOne(targetEntity=GrupoEmpresa.class,fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_EMPRESA")
	@ForeignKey(name = "FK_bloqueio_cont_gr_empresa")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}
	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}	
	
	/**
	 * Owning one-to-one side: this table holds id_bloqueio_geral, so setting this property writes
	 * the link. Unlike the many-to-one BloqueioGeral links in the other entities here, it is
	 * mapped one-to-one, and the BloqueioGeral is fetched lazily.
	 */
	@JoinColumn(name="id_bloqueio_geral")
	@OneToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name="Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_cont_bl_geral")	
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}
	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}	
	
	
}
