/*
 * Maps the link between a TabelaPrecosDinamica and an Empresa in tabela_precos_dinamica_emp, with
 * its own ativo flag and version timestamp. The row owns both foreign keys, so it appears in the
 * parent's empresas list only after tabelaPrecosDinamica is set. It keeps Object's equals and
 * hashCode, so instances compare by reference.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="tabela_precos_dinamica_emp")
@DinamycReportClass(name="Tabela Precos Dinamica Empresa")
public class TabelaPrecosDinamicaEmp implements Serializable{

	private Long identificador;
	private TabelaPrecosDinamica tabelaPrecosDinamica;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	/**
	 * New links start with ativo at 1; loaded rows keep the stored value.
	 */
	private Short ativo = 1;
	
	@Id
	@Column(name="ID_tabela_precos_dinamica_emp", nullable=false, unique=true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_tabela_precos_dinamica_emp")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Owning side of TabelaPrecosDinamica.empresas; being lazy, the parent may be a proxy that
	 * loads on first access within a session.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn (name="id_tabela_precos_dinamica")
	@DinamycReportMethods(name="Tabela Precos Dinamica")
	@ForeignKey(name="FK_TABELA_PRECOS_DIN_EMP_TB_DIN")
	public TabelaPrecosDinamica getTabelaPrecosDinamica() {
		return tabelaPrecosDinamica;
	}
	
	public void setTabelaPrecosDinamica(TabelaPrecosDinamica tabelaPrecosDinamica) {
		this.tabelaPrecosDinamica = tabelaPrecosDinamica;
	}
	
	/**
	 * Also lazy; the Empresa is fetched only when it is first read.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn (name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_TABELA_PRECOS_DIN_EMP_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * The provider sets this stamp on each update and checks it on the next one to reject stale
	 * writes.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name="ativo")
	@DinamycReportMethods(name="Ativo")
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	
}
