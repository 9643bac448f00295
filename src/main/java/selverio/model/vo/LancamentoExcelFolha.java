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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * JPA entity mapped through its getters. The annotations on each getter drive persistence, the
 * search screen and the dynamic report.
 */
@Entity
@Table(name = "LANCAMENTOS_EXCEL_FOLHA")
@QueryClassFinder(name = "Lançamentos Excel")
@DinamycReportClass(name = "Lançamentos Excel")
public class LancamentoExcelFolha  implements Serializable{
	
	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * coluna, linha and tipoEvento start at 0, not null, so a new instance saves with zeros unless
	 * set.
	 */
	private Integer coluna = 0;
	private Integer linha = 0;
	private String codigoEvento;
	private Short tipoEvento = 0;
	
	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANC_EXCEL_FOLHA")
	@Column(name = "ID_LANCAMENTO_EXCEL", unique = true, nullable = false)
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}
	
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@Column(name = "coluna")
	@DinamycReportMethods(name = "Coluna")
	public Integer getColuna() {
		return coluna;
	}
	
	public void setColuna(Integer coluna) {
		this.coluna = coluna;
	}

	@Column(name = "linha")
	@DinamycReportMethods(name = "Linha")
	public Integer getLinha() {
		return linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	/**
	 * The property is codigoEvento but the column is "evento", limited to 10 characters.
	 */
	@Column(name = "evento", length = 10)
	@DinamycReportMethods(name = "Evento")
	public String getCodigoEvento() {
		return codigoEvento;
	}

	public void setCodigoEvento(String codigoEvento) {
		this.codigoEvento = codigoEvento;
	}
	
	/**
	 * Compares only identificador, with no identity fallback. Two instances that both have a null
	 * id are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LancamentoExcelFolha))
			return false;
		
		LancamentoExcelFolha castOther = (LancamentoExcelFolha) other;
		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Agrees with equals: same identificador, same hash. All unsaved instances share one hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Requires identificador to be set. Calling this on an unsaved instance throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		return identificador.toString();
	}
	@Column(name="TIPO_EVENTO")
	@DinamycReportMethods(name="Tipo Evento")
	public Short getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(Short tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

}
