/*
 * JPA entity logging a change to a Produto: an integer codigo, the previous content of up to 256
 * characters and a start date and end date, stored in log_produto, with report labels on each
 * getter. The annotations sit on the getters, which gives property access, and the class has no
 * equals or hashCode override, so instances compare by reference.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "log_produto")
@DinamycReportClass(name = "Log Produto")
public class LogProduto implements Serializable {

    /**
     * Null until the generator declared on getIdentificador assigns it from the GEN_log_produto
     * sequence on save.
     */
    private Long identificador;
    private String conteudoAnterior;
    /**
     * Defaults to 0 for new instances, so an unset value is saved as 0 instead of null.
     */
    private Integer codigo = 0;
    private Date dataIniUtilDesc;
    private Date dataFimUtilDesc;
    private Produto produto;

    @Id
    @Column(name = "ID_log_produto")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_log_produto")
    @DinamycReportMethods(name = "Id. Log Produto")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Column(name = "conteudo_anterior", length = 256)
    @DinamycReportMethods(name = "Conteudo Anterior")
    public String getConteudoAnterior() {
	return conteudoAnterior;
    }

    public void setConteudoAnterior(String conteudoAnterior) {
	this.conteudoAnterior = conteudoAnterior;
    }

    @DinamycReportMethods(name = "Codigo")
    @Column(name = "CODIGO")
    public Integer getCodigo() {
	return codigo;
    }

    public void setCodigo(Integer codigo) {
	this.codigo = codigo;
    }
    
    /**
     * The default eager fetch loads the Produto along with each log row, and the join column is
     * nullable by default.
     */
    @ManyToOne
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_LOG_PROD_PRODUTO")
    public Produto getProduto() {
	return produto;
    }

    public void setProduto(Produto produto) {
	this.produto = produto;
    }

    /**
     * Both dates use the DATE mapping and store only the day, and nothing in this class checks
     * that the start date is not after the end date.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_ini_util_desc")
    @DinamycReportMethods(name = "Data Ini. Util. Desc.")
    public Date getDataIniUtilDesc() {
	return dataIniUtilDesc;
    }

    public void setDataIniUtilDesc(Date dataIniUtilDesc) {
	this.dataIniUtilDesc = dataIniUtilDesc;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_fim_util_desc")
    @DinamycReportMethods(name = "Data Fin. Util. Desc.")
    public Date getDataFimUtilDesc() {
	return dataFimUtilDesc;
    }

    public void setDataFimUtilDesc(Date dataFimUtilDesc) {
	this.dataFimUtilDesc = dataFimUtilDesc;
    }
    
}
